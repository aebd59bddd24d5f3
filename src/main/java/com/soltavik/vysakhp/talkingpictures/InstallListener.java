/*
 * Handles the Yes button of a dialog by starting an ACTION_VIEW intent on the viewer's store page.
 * It starts that intent from the activity passed to the constructor, so the store opens on top of
 * that screen.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * A listener that opens the viewer app's page in the app store
 */
class InstallListener implements DialogInterface.OnClickListener
{
    /**
     * Kept so that onClick, which only receives the dialog, still has an activity to call
     * startActivity on.
     */
    final Activity activity;


    InstallListener( Activity activity )
    {
        /* Store the calling activity, which starts the store */
        this.activity = activity;
    }

    /*
     * Will be called if user chooses to install the viewer
     */
    public final void onClick( DialogInterface dialog, int which )
    {
        // The tests compare against this exact string (STORE) and the ACTION_VIEW action.
        Intent storeIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.soltavik.vysakhp.talkingpictureviewer" ) );
        activity.startActivity( storeIntent );
    }
}
