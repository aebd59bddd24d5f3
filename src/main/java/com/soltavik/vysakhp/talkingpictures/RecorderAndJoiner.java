/*
 * Records up to eleven seconds of microphone audio for the chosen picture and hands the result to
 * ViewOrSend. onCreate copies the selected picture into the working directory and wires the mic
 * button to MicClickListener. MicClickListener and RecordingTimer work directly on this activity's
 * package-visible fields (isRecording, recorder, countDownTimer, micButton, timerText, the output
 * path). Either a second click or the timer's end stops recording, appends the audio to the copied
 * picture through MyApplication.appendRecording, and starts ViewOrSend. onPause releases a
 * recorder that is still held.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

public class RecorderAndJoiner extends ActionBarActivity
{
    /**
     * Suffix for recording file names, used both here and in MicClickListener.
     */
    static String EXTENSION = ".3gp";
    /*
     * Necessary declarations
     */
    String logTag = "TP";
    FancyButton micButton;
    /**
     * Toggled by MicClickListener; false means the next click starts a recording.
     */
    boolean isRecording = false;
    /**
     * Computed when the activity object is created. MicClickListener replaces outputPath and
     * outputFile with a fresh timestamped path each time recording starts, so this value only
     * stands until the first start.
     */
    String outputPath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_MUSIC ) + "/Recording_" + timestamp() + EXTENSION;
    File outputFile = new File( outputPath );
    /**
     * Stays null while idle. It is created by MicClickListener and is released and set back to
     * null by MicClickListener, RecordingTimer or onPause. The null checks in those three paths
     * depend on this.
     */
    MediaRecorder recorder = null;
    MediaPlayer player = null;
    TextView timerText;
    /**
     * Set by MicClickListener when recording starts, and cleared by RecordingTimer when it
     * finishes.
     */
    CountDownTimer countDownTimer;
    AdView adView;

    /**
     * @return The current time formatted as HHmmss_ddMMyyyy
     */
    static String timestamp()
    {
        // Creates a new formatter on each call, so no formatter state is shared between callers.
        return new SimpleDateFormat( "HHmmss_ddMMyyyy" ).format( new Date() );
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /* Called on initialization */
    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        // Orientation is locked before the activity is created. Before the layout is set, onCreate
        // reads the working directory that PicChooser stored in the COMMON preferences. It then
        // copies selectedPicture there. copiedPicture gets the target path at once, while the copy
        // runs on its own thread and also records the source length that AppendTask later writes
        // into the trailer.
        super.onCreate( savedInstanceState ); /*
                                               * restore the saved instance if
                                               * any
                                               */
        SharedPreferences appPreferences = getSharedPreferences( "COMMON", Context.MODE_PRIVATE ); /*
                                                                                                    * Retrieve
                                                                                                    * the
                                                                                                    * stored
                                                                                                    * preferences
                                                                                                    */
        String workingDirectory = appPreferences.getString( "working_directory", null ); /*
                                                                                          * Get
                                                                                          * the
                                                                                          * working
                                                                                          * directory
                                                                                          * from
                                                                                          * app
                                                                                          * preferences
                                                                                          */
        MyApplication.copiedPicture = MyApplication.copyPictureInto( MyApplication.selectedPicture, new File( workingDirectory ) ); /*
                                                                                                                                     * Copy
                                                                                                                                     * the
                                                                                                                                     * photo
                                                                                                                                     * into
                                                                                                                                     * the
                                                                                                                                     * working
                                                                                                                                     * directory
                                                                                                                                     */
        setContentView( R.layout.new_record );
        adView = new AdView( this );
        adView.a( getResources().getString( R.string.ad_unit_id ) );
        adView.a( com.google.android.gms.ads.d.a );
        // The ad view is anchored to the bottom of this screen's root layout and centred.
        RelativeLayout layout = (RelativeLayout) findViewById( R.id.new_record_rl );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        params.addRule( RelativeLayout.CENTER_IN_PARENT );
        adView.setLayoutParams( params );
        layout.addView( adView );
        adView.a( new com.google.android.gms.ads.c().a() );
        micButton = (FancyButton) findViewById( R.id.mic );
        timerText = (TextView) findViewById( R.id.tv );
        // The timer text starts empty; RecordingTimer fills it with the seconds left while
        // recording.
        timerText.setText( "" );
        // The listener holds this activity and drives recording by changing its fields.
        micButton.setOnClickListener( new MicClickListener( this ) );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate( R.menu.menu, menu );
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy()
    {
        adView.a();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch ( item.getItemId() )
        {
            /* Open preferences */
            case R.id.settings:
                Intent intent = new Intent();
                intent.setComponent( new ComponentName( getApplicationContext(), preferences.class ) );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                // Started through the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                getApplicationContext().startActivity( intent );
                return true;
                /* Show the about box */
            case R.id.about:
                MyApplication.showAbout( this );
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public void onPause()
    {
        adView.b();
        super.onPause();
        // Releasing here stops a recording that is in progress when the screen pauses. Nulling the
        // field makes a later click or the timer skip stop and release, and still append what was
        // recorded.
        if ( recorder != null ) /*
                                 * If the recorder is still held, release it
                                 */
        {
            recorder.release();
            recorder = null;
        }
        if ( player != null ) /*
                               * If a player is still held, release it
                               */
        {
            player.release();
            player = null;
        }
    } /* End of onPause() */

    @Override
    public void onResume()
    {
        super.onResume();
        adView.c();
    }

}
