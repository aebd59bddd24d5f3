package com.soltavik.vysakhp.talkingpictures;

import android.view.View;

/**
 * A class that handles clicks on the camera button
 */
final class CameraClickListener implements View.OnClickListener
{
    final PicChooser chooser;


    /**
     * @param activity
     *            Calling activity
     */
    CameraClickListener( PicChooser activity )
    {
        this.chooser = activity;
    }

    /*
     * The call back on where the action is done
     */
    public final void onClick( View v )
    {
        // launchCamera creates a new target file on every click.
        chooser.launchCamera();
    }
}
