/*
 * Final screen after recording, offering to view the picture or send it by email. onCreate wires
 * the view button to ViewerLaunchListener and the email button to SendClickListener, each given
 * this activity. sendEmail shares MyApplication.copiedPicture, the working-directory copy that
 * appendRecording writes the audio and trailer into. The menu and ad handling match the other
 * screens.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import mehdi.sakout.fancybuttons.FancyButton;

public class ViewOrSend extends ActionBarActivity
{
    /*
     * Necessary declarations
     */
    FancyButton viewPictureButton;
    FancyButton emailButton;
    AdView adView;

    /**
     * Invokes an email client, where user can select his favorite email
     * application and mail the picture
     */
    public final void sendEmail()
    {
        // Builds an ACTION_SEND intent whose attachment is a file URI for copiedPicture, typed
        // image/jpeg, with the subject and body text taken from string resources.
        Intent emailIntent = new Intent();
        emailIntent.setAction( Intent.ACTION_SEND );
        emailIntent.putExtra( Intent.EXTRA_SUBJECT, getResources().getString( R.string.email_subject ) );
        emailIntent.putExtra( Intent.EXTRA_TEXT, getResources().getString( R.string.email_contents ) );
        emailIntent.putExtra( Intent.EXTRA_STREAM, Uri.fromFile( MyApplication.copiedPicture ) );
        emailIntent.setType( "image/jpeg" );
        // Wrapping the intent in a chooser shows the list of apps each time instead of using a
        // saved default.
        startActivity( Intent.createChooser( emailIntent, getResources().getString( R.string.email_intent_chooser_title ) ) );
    }
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Orientation is locked to portrait before the activity is created.
        this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.view_or_send );
        adView = new AdView( this );
        adView.a( getResources().getString( R.string.ad_unit_id ) );
        adView.a( com.google.android.gms.ads.d.a );
        // The ad view is placed at the bottom of the root layout and centred.
        RelativeLayout layout = (RelativeLayout) findViewById( R.id.view_or_send_rl );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        params.addRule( RelativeLayout.CENTER_IN_PARENT );
        adView.setLayoutParams( params );
        layout.addView( adView );
        adView.a( new com.google.android.gms.ads.c().a() );
        /*
         * Get handles of the view and e-mail buttons
         */
        viewPictureButton = (FancyButton) findViewById(  R.id.view_picture );
        emailButton = (FancyButton) findViewById(  R.id.email );
        // Both listeners receive this activity so they can call back into it.
        viewPictureButton.setOnClickListener( new ViewerLaunchListener( this ) );
        emailButton.setOnClickListener( new SendClickListener( this ) );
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
                // Started through the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
                getApplicationContext().startActivity( intent );
                return true;
                /* Show the about box */
            case R.id.about:
                // showAbout either opens the external viewer's about screen or offers to install
                // it.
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
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        adView.c();
    }

}
