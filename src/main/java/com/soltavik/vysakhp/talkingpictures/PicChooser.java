/*
 * Lets the user pick a JPEG, either from the camera or from a document or content picker, and then
 * opens RecorderAndJoiner for it. launchCamera creates the target file first and stores it in
 * MyApplication.selectedPicture. pickFromGallery leaves the path to be worked out from the
 * returned URI in onActivityResult. onActivityResult stores the file, checks its extension, and
 * either starts the recording screen or shows a dialog whose NotJpegListener reopens the same
 * source. onCreate also makes sure the working_directory preference exists, because
 * RecorderAndJoiner reads it with no default.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.soltavik.vysakhp.util.PathResolver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

public class PicChooser extends ActionBarActivity
{
    /*
     * Necessary declarations
     */
    AdView adView;
    FancyButton cameraButton;
    FancyButton folderButton;
    String workingDirectory;
    Intent pickIntent;
    boolean isPending = false;
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult and
     * NotJpegListener; gallery is 0 and camera is 9.
     */
    int galleryRequestCode = 0;
    int spareRequestCode1 = 5;
    int spareRequestCode2 = 7;
    int spareRequestCode3 = 3;
    int cameraRequestCode = 9;
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        String selectedImagePath = null;
        super.onActivityResult( requestCode, resultCode, data );
        // Results for other request codes, and cancelled results, are ignored.
        if ( ( requestCode == galleryRequestCode || requestCode == cameraRequestCode ) && resultCode == RESULT_OK )
        {
            // A camera result reuses the file that launchCamera already stored, so only gallery
            // picks, or a camera result with no stored file, go through URI resolution.
            if ( MyApplication.selectedPicture == null
                    || requestCode == galleryRequestCode )
            {
                Uri selectedImageUri = data.getData();
                boolean isNewApi = ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT );
                // The check is >= KITKAT, so document URIs returned on API 19 itself are decoded
                // here too, not only those from ACTION_OPEN_DOCUMENT.
                if ( isNewApi && DocumentsContract.isDocumentUri( this, selectedImageUri ) )
                {
                    // ExternalStorageProvider
                    if ( "com.android.externalstorage.documents".equals( selectedImageUri.getAuthority() ) )
                    {
                        final String docId = DocumentsContract.getDocumentId( selectedImageUri );
                        // The document id has the form volume:relative path. For example,
                        // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", which gives
                        // the external storage root + "/DCIM/a.jpg". Any volume other than primary
                        // leaves the path null.
                        final String[] split = docId.split( ":" );
                        if ( "primary".equalsIgnoreCase( split[0] ) )
                        {
                            selectedImagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    }
                    // DownloadsProvider
                    else if ( "com.android.providers.downloads.documents".equals( selectedImageUri.getAuthority() ) )
                    {
                        final String id = DocumentsContract.getDocumentId( selectedImageUri );
                        // The document id is parsed as a numeric row id; a non-numeric id leaves
                        // selectedImagePath null.
                        try
                        {
                            final Uri contentUri = ContentUris.withAppendedId( Uri.parse( "content://downloads/public_downloads" ),
                                    Long.valueOf( id ) );
                            final String[] selectionArgs = null;
                            final String selection = null;
                            selectedImagePath = PathResolver.resolvePath( this, contentUri, selection, selectionArgs );
                        }
                        catch ( NumberFormatException e )
                        {
                            Log.e( "TP", e.getMessage() );
                        }
                    }
                    // MediaProvider
                    else if ( "com.android.providers.media.documents".equals( selectedImageUri.getAuthority() ) )
                    {
                        final String docId = DocumentsContract.getDocumentId( selectedImageUri );
                        // The document id has the form type:row id. For example, "image:17" picks
                        // the Images table and queries it with _id=? and the argument "17". Types
                        // other than image, video or audio leave contentUri null.
                        final String[] split = docId.split( ":" );
                        final String type = split[0];
                        Uri contentUri = null;
                        if ( "image".equals( type ) )
                        {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }
                        else if ( "video".equals( type ) )
                        {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                        else if ( "audio".equals( type ) )
                        {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        final String selection = "_id=?";
                        final String[] selectionArgs = new String[]
                            {split[1]};
                        selectedImagePath = PathResolver.resolvePath( this, contentUri, selection, selectionArgs );
                    }
                }
                else if ( "content".equalsIgnoreCase( selectedImageUri.getScheme() ) )
                {
                    // MediaStore (and general)
                    final String selection = null;
                    // Content URIs that are not document URIs are queried as given, with no
                    // selection.
                    final String[] selectionArgs = null;
                    selectedImagePath = PathResolver.resolvePath( this, selectedImageUri, selection, selectionArgs );
                }
                else if ( "file".equalsIgnoreCase( selectedImageUri.getScheme() ) )
                {
                    // File
                    selectedImagePath = selectedImageUri.getPath();
                }
                // If no branch set a path, the pick is dropped and nothing starts.
                if ( selectedImagePath == null )
                {
                    // selectedPicture keeps whatever value it had before.
                    return;
                }
                MyApplication.selectedPicture = new File( selectedImagePath );
            }

            String pictureFileName = MyApplication.selectedPicture.getName();
            // Takes the text after the last dot. For example, "IMG_1.JPG" gives "JPG", which is
            // accepted. A name with no dot makes lastIndexOf return -1, so the whole name becomes
            // the extension and the file is refused.
            String extension = pictureFileName.substring( pictureFileName.lastIndexOf( "." ) + 1, pictureFileName.length() );
            if ( extension.equalsIgnoreCase( "jpg" ) || extension.equalsIgnoreCase( "jpeg" ) )
            {
                // RecorderAndJoiner copies selectedPicture into the working directory as soon as
                // it is created, so the picture must be stored before this start.
                MyApplication.isPicSelected = true;
                Context context = getApplicationContext();
                Intent startRecordingAndJoining = new Intent( context, RecorderAndJoiner.class );
                startRecordingAndJoining.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity( startRecordingAndJoining );
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder( this );
                builder.setMessage( R.string.not_a_jpeg_warning );
                // The listener carries requestCode, so pressing OK reopens the camera or the
                // picker, whichever produced the refused file.
                builder.setPositiveButton( android.R.string.ok, new NotJpegListener( this, requestCode ) );
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
    
    /**
     * Launches the camera app
     */
    public final void launchCamera()
    {
        // Replaces any intent left in pickIntent by an earlier launch.
        pickIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        // The timestamp only forms the file name prefix. createTempFile adds its own random digits
        // between the prefix and ".jpg", so names stay unique within the same second.
        String timeStamp = new SimpleDateFormat( "HHmmss_ddMMyyyy" ).format( new Date() );
        final String PICTURE_PREFIX = "IMG_" + timeStamp;
        final String JPEG_EXTENSION = ".jpg";
        try
        {
            // Creates an empty file in the public DCIM directory. On IOException the error is
            // logged and the camera is not started, so selectedPicture keeps its previous value.
            MyApplication.selectedPicture = File.createTempFile( PICTURE_PREFIX, JPEG_EXTENSION, new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ).toString() ) );
        }
        catch ( IOException e )
        {
            Log.e( "TP", e.getMessage() );
            return;
        }
        // EXTRA_OUTPUT makes the camera write into the pre-created file, which is why
        // onActivityResult reads selectedPicture rather than the returned data for camera results.
        pickIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( MyApplication.selectedPicture ) );
        startActivityForResult( pickIntent, cameraRequestCode );
    }
    
    /**
     * Launches the gallery app to pick photo from SD card
     */
    public final void pickFromGallery()
    {
        // Get the picture from the standard Gallery app
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT )
        {
            // Above KITKAT the document picker is used, below it ACTION_GET_CONTENT. Both ask only
            // for image/jpeg and report back under galleryRequestCode.
            pickIntent = new Intent( Intent.ACTION_OPEN_DOCUMENT );
            pickIntent.addCategory( Intent.CATEGORY_OPENABLE );
            pickIntent.setType( "image/jpeg" );
            startActivityForResult( pickIntent, galleryRequestCode );
        }
        else
        {
            pickIntent = new Intent( Intent.ACTION_GET_CONTENT );
            pickIntent.setType( "image/jpeg" );
            startActivityForResult( pickIntent, galleryRequestCode );
        }
    }
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Initialize layout
        this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        // The orientation is locked to portrait before the activity is created.
        super.onCreate( savedInstanceState );
        setContentView( R.layout.new_main );

        // Configure an adview
        adView = new AdView( this );
        adView.a( getResources().getString( R.string.ad_unit_id ) );
        adView.a( com.google.android.gms.ads.d.a );
        // The ad view is added to the layout's root RelativeLayout, anchored to the bottom and
        // centred.
        RelativeLayout layout = (RelativeLayout) findViewById( R.id.new_main_rl );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        params.addRule( RelativeLayout.CENTER_IN_PARENT );
        adView.setLayoutParams( params );
        layout.addView( adView );
        adView.a( new com.google.android.gms.ads.c().a() );
        /*
         * Get handles of all buttons that are used to choose the pic
         */
        cameraButton = (FancyButton) findViewById(  R.id.camera );
        folderButton = (FancyButton) findViewById(  R.id.folder );

        /* If restored from no memory, get back state of booleans */
        if ( savedInstanceState != null )
        {
            // Restores the flags saved in onSaveInstanceState, because the static fields are lost
            // when the process is recreated.
            MyApplication.isPicSelected = savedInstanceState.getBoolean( "isPicSelected" );
            MyApplication.isAudioSelected = savedInstanceState.getBoolean( "isAudioSelected" );
        }
            
        /*
         * Set the working directory if not set in preferences
         */
        SharedPreferences appPreferences = getSharedPreferences( "COMMON", Context.MODE_PRIVATE );
        workingDirectory = appPreferences.getString( "working_directory", null );

        // On first run the default is the app-name folder under the public Pictures directory. It
        // is saved at once so that later screens reading the same key find a value.
        if ( workingDirectory == null )
        {
            workingDirectory = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ).toString() + "/" + getResources().getText( R.string.app_name );
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putString( "working_directory", workingDirectory );
            editor.apply();
            editor.commit();
        }

        /*
         * Set click listeners for all buttons
         */
        cameraButton.setOnClickListener( new CameraClickListener( this ) );
        // Both listeners only call back into launchCamera or pickFromGallery on this activity.
        folderButton.setOnClickListener( new FolderClickListener( this ) );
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
                // Started through the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // set.
                Intent intent = new Intent();
                intent.setComponent( new ComponentName( getApplicationContext(), preferences.class ) );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                getApplicationContext().startActivity( intent );
                return true;
                /* Show the about box */
            case R.id.about:
                // showAbout either starts the external viewer's about screen or shows a dialog
                // offering to install it.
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
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        adView.c();
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState )
    {
        super.onSaveInstanceState( savedInstanceState );
        /*
         * Save states of booleans, or else won't be available after
         * re-initialization
         */
        savedInstanceState.putBoolean( "isPicSelected", MyApplication.isPicSelected );
        // Keys must match those read back in onCreate.
        savedInstanceState.putBoolean( "isAudioSelected", MyApplication.isAudioSelected );
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
