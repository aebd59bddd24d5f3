package com.soltavik.vysakhp.talkingpictures;

import android.view.View;

/**
 * A class that handles clicks on the folder button
 */
final class FolderClickListener implements View.OnClickListener
{
    final PicChooser chooser;


    /**
     * @param activity
     *            Calling activity
     */
    FolderClickListener( PicChooser activity )
    {
        this.chooser = activity;
    }

    /*
     * The call back on where the action is done
     */
    public final void onClick( final View v )
    {
        // Each click opens a new picker; the result arrives in PicChooser.onActivityResult under
        // galleryRequestCode.
        chooser.pickFromGallery();
    }
}
