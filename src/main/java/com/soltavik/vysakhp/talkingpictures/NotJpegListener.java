package com.soltavik.vysakhp.talkingpictures;

import android.content.DialogInterface;

/**
 * A class that handles clicks on the ok button when the file selected is not a
 * JPEG. It will just trigger the action
 */
final class NotJpegListener implements DialogInterface.OnClickListener
{
    final PicChooser chooser;
    final int requestCode;


    /**
     * @param activity
     *            Calling activity
     * @param requestCode
     *            Code of the activity from which the action originated - picker
     *            or camera
     */
    NotJpegListener( PicChooser activity, int requestCode )
    {
        this.chooser = activity;
        this.requestCode = requestCode;
    }

    /*
     * The call back on where the action is done
     */
    public final void onClick( DialogInterface dialog, int which )
    {
        // Reopens the source the rejected file came from. Any other request code does nothing, and
        // a camera retry creates a new target file.
        if ( requestCode == chooser.galleryRequestCode )
        {
            chooser.pickFromGallery();
        }
        else if ( requestCode == chooser.cameraRequestCode )
        {
            chooser.launchCamera();
        }
    }
}
