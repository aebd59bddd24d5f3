package com.soltavik.vysakhp.talkingpictures;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

/**
 * Initialize a countdown timer that will itself cancel if needed time is
 * achieved
 */
final class RecordingTimer extends CountDownTimer
{
    final RecorderAndJoiner joiner;


    /**
     * 11000 ms total with 1000 ms ticks, so recording stops on its own after 11 seconds.
     */
    RecordingTimer( RecorderAndJoiner joiner )
    {
        /* 11 seconds in total, ticking every second */
        super( 11000, 1000 );
        this.joiner = joiner;
    }

    @Override
    public final void onFinish()
    {
        /* Change the mic icon */
        joiner.micButton.a( joiner.getResources().getString( R.string.icon_mic ) );
        joiner.timerText.setText( "" );
        try
        {
            // Same steps as the stop branch of MicClickListener: stop, release, append the
            // recording to the copied picture, then open ViewOrSend.
            if ( joiner.countDownTimer != null )
            {
                joiner.countDownTimer.cancel();
            }
            // stop throws IllegalStateException if recording never started. That is logged, and
            // release still runs. The recorder is null when onPause has already released it; what
            // was recorded until then is appended.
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
        MyApplication.appendRecording( MyApplication.copiedPicture, MyApplication.recording );
        Intent startViewOrSend = new Intent( joiner.getApplicationContext(), ViewOrSend.class );
        startViewOrSend.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        joiner.startActivity( startViewOrSend );
        // Cleared so that a later cancel finds no finished timer.
        joiner.countDownTimer = null;

    }
    @Override
    public final void onTick( long millisUntilFinished )
    {
        // Division truncates, e.g. 10400 ms left shows 10.
        joiner.timerText.setText( millisUntilFinished / 1000 + joiner.getResources().getString( R.string.seconds_left ) );
    }
}
