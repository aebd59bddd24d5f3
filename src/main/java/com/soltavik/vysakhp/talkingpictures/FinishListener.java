package com.soltavik.vysakhp.talkingpictures;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A listener that kills the calling activity
 */
final class FinishListener implements DialogInterface.OnClickListener
{
    final Activity activity;


    FinishListener( Activity activity )
    {
        /* Store the activity calling this listener for finishing later */
        this.activity = activity;
    }

    /*
     * Will be called if user chooses to ignore the install prompt
     */
    public final void onClick( DialogInterface dialog, int which )
    {
        // Finishes the activity that showed the dialog; this is the negative button of the
        // missing-viewer prompt.
        activity.finish();
    }
}
