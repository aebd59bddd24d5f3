package com.soltavik.vysakhp.talkingpictures;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * A class that handles clicks on the mic button
 */
final class MicClickListener implements View.OnClickListener
{
    final RecorderAndJoiner joiner;


    /**
     * @param activity
     *            Calling activity
     */
    MicClickListener( RecorderAndJoiner activity )
    {
        this.joiner = activity;
    }

    /*
     * The call back on where the action is done
     */
    public final void onClick( final View v )
    {
        /*
         * If mic button clicked, set/toggle the flag, change required settings
         * and start/stop recording based on the curent state
         */
        if ( joiner.isRecording == false )
        { /* Start recording */
            // Start branch. The timer starts before the recorder, so the 11 seconds count from the
            // click.
            joiner.isRecording = true;
            /*
             * Change icon to stop
             */
            joiner.micButton.a( joiner.getResources().getString( R.string.icon_stop ) );
            joiner.countDownTimer = new RecordingTimer( joiner ).start();
            // A fresh timestamped path for each recording; MyApplication.recording points at it
            // for the later append.
            joiner.outputPath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_MUSIC ) + "/Recording_" + RecorderAndJoiner.timestamp() + RecorderAndJoiner.EXTENSION;
            joiner.outputFile = new File( joiner.outputPath );
            MyApplication.recording = joiner.outputFile;
            joiner.outputFile.getParentFile().mkdirs();
            joiner.recorder = new MediaRecorder();
            // MediaRecorder needs this order: source before format, and format before output file
            // and encoder. Then prepare, then start.
            joiner.recorder.setAudioSource( MediaRecorder.AudioSource.MIC );
            joiner.recorder.setOutputFormat( MediaRecorder.OutputFormat.AMR_NB );
            joiner.recorder.setOutputFile( joiner.outputPath );
            joiner.recorder.setAudioEncoder( MediaRecorder.AudioEncoder.AMR_NB );

            try
            {
                // On failure nothing records: the timer, recorder and mic button are reset.
                joiner.recorder.prepare();
                joiner.recorder.start();
            }
            catch ( final IOException | IllegalStateException e )
            {
                Log.e( joiner.logTag, e.toString() + e.getMessage() );
                joiner.countDownTimer.cancel();
                joiner.recorder.release();
                joiner.recorder = null;
                joiner.isRecording = false;
                joiner.micButton.a( joiner.getResources().getString( R.string.icon_mic ) );
            }
        }
        else
        { /* Stop recording */
            joiner.isRecording = false;
            /*
             * Change icon to mic
             */
            joiner.micButton.a( joiner.getResources().getString( R.string.icon_mic ) );
            try
            { /*
               * The recording will be attempted to be stopped, if in progress;
               * otherwise exception will be caught. Errors, if any, will be
               * logged
               */
                if ( joiner.countDownTimer != null )
                {
                    joiner.countDownTimer.cancel();
                }
                // stop throws IllegalStateException when the recorder never started; release still
                // runs after the catch. The recorder is null when onPause has already released it.
                if ( joiner.recorder != null )
                {
                    joiner.recorder.stop();
                }
            }
            catch ( IllegalStateException e )
            {
                Log.e( joiner.logTag, e.toString() + e.getMessage() );
            }
            if ( joiner.recorder != null )
            {
                joiner.recorder.release();
            }
            joiner.recorder = null;
            MyApplication.isAudioSelected = true;
            // Appends the recording to the copied picture on a background thread while ViewOrSend
            // opens.
            MyApplication.appendRecording( MyApplication.copiedPicture, MyApplication.recording );
            Intent startViewOrSend = new Intent( joiner.getApplicationContext(), ViewOrSend.class );
            startViewOrSend.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            joiner.startActivity( startViewOrSend );
            joiner.timerText.setText( "" );
        }
    }
}
