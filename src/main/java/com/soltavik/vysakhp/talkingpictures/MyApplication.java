package com.soltavik.vysakhp.talkingpictures;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.io.File;

/**
 * Static fields hold the state shared by all activities: the chosen picture, its copy, the
 * recording and the picture's original length.
 */
public class MyApplication extends Application
{
    /*
     * Necessary declarations
     */
    static boolean isPicSelected = false;
    static boolean isAudioSelected = false;
    static File selectedPicture = null;
    static File recording = null;
    static File copiedPicture = null;
    /**
     * Byte length of the source picture. CopyTask sets it before copying and AppendTask writes it
     * into the trailer.
     */
    static long sourceLength;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Starts a thread to copy the picture from the given source to the given
     * target
     * 
     * @param source
     *            File descriptor of a JPEG
     * @param directory
     *            Target directory
     * @return {@link File} File descriptor of the copied image file
     */
    public static File copyPictureInto( File source, File directory )
    {
        // The path is returned at once while the copy runs on its own thread, so the file may
        // still be incomplete when this returns.
        CopyTask task = new CopyTask( directory, source );
        Thread thread = new Thread( task );
        thread.start();
        return new File( directory, source.getName() );
    }

    /**
     * @param parentActivity
     *            Calling activity
     */
    public static void showAbout( final Activity parentActivity )
    {
        // Targets the viewer's Splitter activity by explicit class name with action "ABOUT". If
        // that app is missing, the dialog offers to install it, or finishes the calling activity.
        Intent aboutIntent = new Intent();
        aboutIntent.setAction( "ABOUT" );
        aboutIntent.setClassName( "com.soltavik.vysakhp.talkingpictureviewer",
                "com.soltavik.vysakhp.talkingpictureviewer.Splitter" );
        try
        {
            parentActivity.startActivity( aboutIntent );
        }
        catch ( ActivityNotFoundException e )
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    parentActivity );
            builder.setMessage( R.string.tp_not_found );
            builder.setPositiveButton( android.R.string.yes,
                    new InstallListener( parentActivity ) );
            builder.setNegativeButton( android.R.string.no,
                    new FinishListener( parentActivity ) );
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Appends the given audio recording to the given image file in a separate
     * thread
     * 
     * @param imageToAppend
     *            JPEG file path
     * @param audioToAppend
     *            Audio file path
     */
    public static void appendRecording( final File imageToAppend,
            final File audioToAppend )
    {
        // The append runs on a new thread, so this returns before the audio and trailer are
        // written.
        AppendTask task = new AppendTask( audioToAppend, imageToAppend );
        Thread thread = new Thread( task );
        thread.start();
    }
}
