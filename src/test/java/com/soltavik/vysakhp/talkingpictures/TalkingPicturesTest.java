/*
 * Drives the flow from picking a picture to sharing it. PicChooser picks or takes a JPEG,
 * RecorderAndJoiner copies it into the working directory and appends a recording, and ViewOrSend
 * hands the result to the viewer or to mail. The screens share state through MyApplication's
 * static fields, so every test starts from setUp's reset. shadowOf(app).getNextStartedActivity()
 * removes started intents in order, which lets a test follow the chain one screen at a time. The
 * Rows provider answers content queries and records the last one, and background file writes are
 * awaited by polling their length.
 */
package com.soltavik.vysakhp.talkingpictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith( RobolectricTestRunner.class )
public class TalkingPicturesTest
{
    /**
     * The first two and last two bytes are the JPEG start and end markers, with three filler bytes
     * between them: seven bytes, the length that a finished copy must reach.
     */
    static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
    /**
     * Eleven bytes that the tests write to MyApplication.recording themselves before stopping,
     * because Robolectric's MediaRecorder records nothing.
     */
    static final byte[] RECORDING = "#!AMR\nvoice".getBytes();
    /**
     * Must equal the Uri that InstallListener opens.
     */
    static final String STORE = "market://details?id=com.soltavik.vysakhp.talkingpictureviewer";
    /**
     * The viewer activity that View and About must target by class name.
     */
    static final String SPLITTER = "com.soltavik.vysakhp.talkingpictureviewer.Splitter";

    Application app;
    /**
     * Its Folder button and onActivityResult are what pick() drives.
     */
    PicChooser chooser;
    /**
     * A real JPEG-named file in public DCIM, so file Uris and the camera test have something on
     * disk.
     */
    File picture;
    /** The picker intent that the last pick answered. */
    Intent source;
    /** The recording screen that recorder() opened last. */
    ActivityController<RecorderAndJoiner> recording;

    /**
     * MyApplication's fields are static and outlive every activity, so without this reset one
     * test's pick or copy would leak into the next. Building PicChooser here also stores the
     * default working directory before any test reads it.
     */
    @Before
    public void setUp() throws IOException
    {
        MyApplication.isPicSelected = false;
        MyApplication.isAudioSelected = false;
        MyApplication.selectedPicture = null;
        MyApplication.copiedPicture = null;
        app = RuntimeEnvironment.getApplication();
        chooser = Robolectric.buildActivity( PicChooser.class ).setup().get();
        picture = write( new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), "pic.jpg" ), PICTURE );
    }

    /**
     * Missing parent folders are created first, and an existing file is overwritten.
     */
    static File write( File file, byte[] bytes ) throws IOException
    {
        file.getParentFile().mkdirs();
        try ( FileOutputStream out = new FileOutputStream( file ) )
        {
            out.write( bytes );
        }
        return file;
    }

    /** Waits for a file that a background task writes to reach the given length. */
    static File await( File file, long length ) throws InterruptedException
    {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts. A task that stalls
        // therefore fails with the length it reached instead of hanging the run.
        for ( int i = 0; i < 100 && file.length() != length; i++ )
        {
            Thread.sleep( 50 );
        }
        assertEquals( length, file.length() );
        return file;
    }

    /** Picks the Uri through the Folder button and returns what PicChooser starts next. */
    Intent pick( Uri uri )
    {
        // The Folder click starts the picker intent. Taking it off the queue here means the second
        // getNextStartedActivity returns only what PicChooser starts after the result, or null
        // when it starts nothing, as after a non-JPEG warning.
        chooser.findViewById( R.id.folder ).performClick();
        source = shadowOf( app ).getNextStartedActivity();
        shadowOf( chooser ).receiveResult( source, Activity.RESULT_OK, new Intent().setData( uri ) );
        return shadowOf( app ).getNextStartedActivity();
    }

    /** Picks the test picture and opens the recording screen that PicChooser starts. */
    RecorderAndJoiner recorder() throws InterruptedException
    {
        Intent next = pick( Uri.fromFile( picture ) );
        // The screen is built from the very intent PicChooser started, so it gets the same data
        // and extras as on a device.
        recording = Robolectric.buildActivity( RecorderAndJoiner.class, next ).setup();
        // The copy into the working directory is written in the background, and waiting for all 7
        // bytes keeps a later join from racing it.
        await( MyApplication.copiedPicture, PICTURE.length );
        return recording.get();
    }

    /** Opens the last screen for a copy of the picture. */
    ViewOrSend viewOrSend() throws IOException
    {
        // The View and Email tests expect the screen to share MyApplication.copiedPicture, so a
        // copy is set there before the screen is built.
        MyApplication.copiedPicture = write( new File( app.getFilesDir(), "copy.jpg" ), PICTURE );
        return Robolectric.buildActivity( ViewOrSend.class ).setup().get();
    }

    static void assertJoined( File copy ) throws Exception
    {
        // Expected joined file: picture bytes, recording bytes, the picture length as an 8-byte
        // big-endian long, then 0 'V' 0 'P'. For these constants that is 7 + 11 + 8 + 4 = 30
        // bytes, with the long holding 7.
        ByteBuffer expected = ByteBuffer.allocate( PICTURE.length + RECORDING.length + 12 );
        expected.put( PICTURE ).put( RECORDING ).putLong( PICTURE.length ).put( new byte[]
            {0, 'V', 0, 'P'} );
        // Waiting for all 30 bytes first means a half-written join times out instead of being
        // compared.
        assertArrayEquals( expected.array(), Files.readAllBytes( await( copy, expected.capacity() ).toPath() ) );
    }

    /**
     * The component is compared by class name because the viewer's classes are not on this
     * classpath.
     */
    static void assertStarted( String component, Intent intent )
    {
        assertEquals( component, intent.getComponent().getClassName() );
    }

    /** With the viewer missing, the action shows the install prompt: Yes opens the store, No finishes. */
    void assertInstallPrompt( Activity activity, Runnable action )
    {
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // for intents nothing resolves, and nothing here resolves the viewer. The action must then
        // show its prompt.
        shadowOf( app ).checkActivities( true );
        action.run();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals( app.getString( R.string.tp_not_found ), shadowOf( prompt ).getMessage() );
        // Switched off again so that the store intent is recorded although no store app is
        // installed.
        shadowOf( app ).checkActivities( false );
        prompt.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        // Dialog button clicks reach their listener through a message on the main looper, so
        // idling is needed before the started intent appears.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf( app ).getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, store.getAction() );
        assertEquals( STORE, store.getDataString() );

        // Second round: the prompt must reappear, and No must finish the activity that showed it.
        shadowOf( app ).checkActivities( true );
        action.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue( activity.isFinishing() );
    }

    @Test
    public void startShowsButtonsAndStoresWorkingDirectoryAndKeepsFlags()
    {
        assertEquals( "Camera", ( (FancyButton) chooser.findViewById( R.id.camera ) ).getText().toString() );
        assertEquals( "Folder", ( (FancyButton) chooser.findViewById( R.id.folder ) ).getText().toString() );
        assertTrue( chooser.getSupportActionBar().isShowing() );
        // The default is the public Pictures folder plus "/Talking Pictures", and it is written to
        // the "COMMON" preferences as soon as PicChooser starts.
        String expected = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ) + "/Talking Pictures";
        assertEquals( expected, app.getSharedPreferences( "COMMON", Context.MODE_PRIVATE ).getString( "working_directory", null ) );

        // The flags are set before saving and cleared before restoring, so seeing them true
        // afterwards proves they came back from the Bundle.
        MyApplication.isPicSelected = true;
        MyApplication.isAudioSelected = true;
        Bundle state = new Bundle();
        Robolectric.buildActivity( PicChooser.class ).setup().saveInstanceState( state );
        MyApplication.isPicSelected = false;
        MyApplication.isAudioSelected = false;
        Robolectric.buildActivity( PicChooser.class ).setup( state );
        assertTrue( MyApplication.isPicSelected && MyApplication.isAudioSelected );
    }

    @Test
    public void cameraTakesPhotoIntoDcimThenRecords() throws IOException
    {
        chooser.findViewById( R.id.camera ).performClick();
        Intent camera = shadowOf( app ).getNextStartedActivity();
        assertEquals( MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction() );
        // The app creates the photo file itself and passes its Uri as EXTRA_OUTPUT, so the test
        // reads the planned file from the intent.
        File photo = new File( ( (Uri) camera.getParcelableExtra( MediaStore.EXTRA_OUTPUT ) ).getPath() );
        assertEquals( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), photo.getParentFile() );
        // Accepted names are IMG_, six digits, an underscore, eight digits, anything, then .jpg.
        assertTrue( photo.getName(), photo.getName().matches( "IMG_\\d{6}_\\d{8}.*\\.jpg" ) );

        write( photo, PICTURE );
        // The result carries no data, so the app must use the file it planned before starting the
        // camera.
        shadowOf( chooser ).receiveResult( camera, Activity.RESULT_OK, new Intent() );
        assertStarted( RecorderAndJoiner.class.getName(), shadowOf( app ).getNextStartedActivity() );
        assertEquals( photo, MyApplication.selectedPicture );

        // With DCIM unwritable, even by root, the camera is not started over the last photo.
        File dcim = photo.getParentFile();
        // delete() on a folder succeeds only when it is empty, so the photo and setUp's picture go
        // first.
        assertTrue( photo.delete() && picture.delete() && dcim.delete() );
        // Nothing can create files under /proc, not even root, so the photo file cannot be made.
        // No camera may start, and selectedPicture must stay the previous photo.
        Files.createSymbolicLink( dcim.toPath(), new File( "/proc" ).toPath() );
        chooser.findViewById( R.id.camera ).performClick();
        assertNull( shadowOf( app ).getNextStartedActivity() );
        assertEquals( photo, MyApplication.selectedPicture );
    }

    @Test
    public void folderPicksContentUriThroughItsPath()
    {
        // Rows is registered under the "picker" authority, and its one row's "_data" is the real
        // picture path.
        Rows.path = picture.getPath();
        Robolectric.setupContentProvider( Rows.class, "picker" );
        assertStarted( RecorderAndJoiner.class.getName(), pick( Uri.parse( "content://picker/images/1" ) ) );
        assertEquals( Intent.ACTION_OPEN_DOCUMENT, source.getAction() );
        assertEquals( "image/jpeg", source.getType() );
        assertEquals( picture, MyApplication.selectedPicture );
        // The provider must have been asked with the picked Uri itself.
        assertEquals( "content://picker/images/1", Rows.uri.toString() );
    }

    @Test
    public void nonJpegWarnsAndReopensItsSource()
    {
        // The file does not need to exist: the warning depends on the name alone.
        assertNull( pick( Uri.fromFile( new File( "/sdcard/pic.png" ) ) ) );
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals( app.getString( R.string.not_a_jpeg_warning ), shadowOf( warning ).getMessage() );
        // OK must reopen the source that gave the bad file, which for Folder is the document
        // picker.
        warning.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals( Intent.ACTION_OPEN_DOCUMENT, shadowOf( app ).getNextStartedActivity().getAction() );

        chooser.findViewById( R.id.camera ).performClick();
        Intent camera = shadowOf( app ).getNextStartedActivity();
        // Set after the camera starts, so the camera result arrives for a GIF name and OK must
        // start the camera again.
        MyApplication.selectedPicture = new File( "/sdcard/pic.gif" );
        shadowOf( chooser ).receiveResult( camera, Activity.RESULT_OK, new Intent() );
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals( MediaStore.ACTION_IMAGE_CAPTURE, shadowOf( app ).getNextStartedActivity().getAction() );
    }

    @Test
    public void micRecordsCountsDownAndJoinsOnSecondClick() throws Exception
    {
        RecorderAndJoiner joiner = recorder();
        // The copy is expected in the stored working directory and keeps the picked file's name.
        File copy = new File( app.getSharedPreferences( "COMMON", Context.MODE_PRIVATE ).getString( "working_directory", null ), "pic.jpg" );
        assertEquals( copy, MyApplication.copiedPicture );

        FancyButton mic = (FancyButton) joiner.findViewById( R.id.mic );
        mic.performClick();
        assertEquals( "Stop", mic.getText().toString() );
        // idleMainLooper with a duration advances the fake clock and runs the timer callbacks due
        // in that second.
        ShadowLooper.idleMainLooper( 1, TimeUnit.SECONDS );
        assertEquals( "10 seconds left", ( (TextView) joiner.findViewById( R.id.tv ) ).getText().toString() );
        // The recording goes to public Music as Recording_, six digits, an underscore, eight
        // digits, then .3gp.
        assertTrue( MyApplication.recording.getPath(), MyApplication.recording.getPath().matches( ".*/Music/Recording_\\d{6}_\\d{8}\\.3gp" ) );

        write( MyApplication.recording, RECORDING );
        mic.performClick();
        assertEquals( "Record", mic.getText().toString() );
        // The join lands in the working-directory copy, not in the picked original.
        assertJoined( copy );
        assertStarted( ViewOrSend.class.getName(), shadowOf( app ).getNextStartedActivity() );
    }

    @Test
    public void recordingStopsAndJoinsAfterElevenSeconds() throws Exception
    {
        RecorderAndJoiner joiner = recorder();
        joiner.findViewById( R.id.mic ).performClick();
        write( MyApplication.recording, RECORDING );
        // Without a second click, the time limit alone must stop the recording, join it and move
        // on to ViewOrSend.
        ShadowLooper.idleMainLooper( 11, TimeUnit.SECONDS );
        assertJoined( MyApplication.copiedPicture );
        assertStarted( ViewOrSend.class.getName(), shadowOf( app ).getNextStartedActivity() );
        assertEquals( "Record", ( (FancyButton) joiner.findViewById( R.id.mic ) ).getText().toString() );
    }

    @Test
    @Config( shadows = BusyMic.class )
    public void aMicThatFailsToStartLeavesTheScreenReadyToRecord() throws Exception
    {
        RecorderAndJoiner joiner = recorder();
        FancyButton mic = (FancyButton) joiner.findViewById( R.id.mic );
        mic.performClick();
        // The failed start must leave the label at Record and no timer running, so eleven seconds
        // later nothing has started.
        assertEquals( "Record", mic.getText().toString() );
        ShadowLooper.idleMainLooper( 11, TimeUnit.SECONDS );
        assertNull( shadowOf( app ).getNextStartedActivity() );
    }

    /** A recorder whose microphone is held by another app. */
    @Implements( MediaRecorder.class )
    public static class BusyMic extends ShadowMediaRecorder
    {
        @Implementation
        protected void start()
        {
            // Every start fails, which is how the test reaches the app's error handling.
            throw new IllegalStateException( "busy" );
        }
    }

    @Test
    public void leavingTheScreenMidRecordingStillJoinsWhatWasRecorded() throws Exception
    {
        // Back on the screen, Stop joins the recording made before leaving.
        RecorderAndJoiner joiner = recorder();
        joiner.findViewById( R.id.mic ).performClick();
        write( MyApplication.recording, RECORDING );
        // pause() then resume() mimics leaving the screen and coming back, and the ongoing
        // recording must survive it.
        recording.pause().resume();
        joiner.findViewById( R.id.mic ).performClick();
        assertJoined( MyApplication.copiedPicture );

        // Still away when the 11 seconds are up, the timer joins it.
        recorder().findViewById( R.id.mic ).performClick();
        write( MyApplication.recording, RECORDING );
        // Paused and never resumed, so only the timer can do the join.
        recording.pause();
        ShadowLooper.idleMainLooper( 11, TimeUnit.SECONDS );
        assertJoined( MyApplication.copiedPicture );
    }

    @Test
    public void viewOpensViewerOrOffersItsInstall() throws IOException
    {
        ViewOrSend screen = viewOrSend();
        screen.findViewById( R.id.view_picture ).performClick();
        Intent view = shadowOf( app ).getNextStartedActivity();
        assertStarted( SPLITTER, view );
        assertEquals( Intent.ACTION_VIEW, view.getAction() );
        // The viewer is given a file Uri of the copy, not of the original.
        assertEquals( Uri.fromFile( MyApplication.copiedPicture ), view.getData() );

        // The same button must fall back to the install prompt once the viewer is missing.
        assertInstallPrompt( screen, () -> screen.findViewById( R.id.view_picture ).performClick() );
    }

    @Test
    public void emailSendsTheCopyThroughAChooser() throws IOException
    {
        ViewOrSend screen = viewOrSend();
        screen.findViewById( R.id.email ).performClick();
        Intent chooserIntent = shadowOf( app ).getNextStartedActivity();
        // The send intent is wrapped in a chooser and read back from EXTRA_INTENT.
        assertEquals( Intent.ACTION_CHOOSER, chooserIntent.getAction() );
        Intent send = chooserIntent.getParcelableExtra( Intent.EXTRA_INTENT );
        assertEquals( Intent.ACTION_SEND, send.getAction() );
        assertEquals( app.getString( R.string.email_subject ), send.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertEquals( app.getString( R.string.email_contents ), send.getStringExtra( Intent.EXTRA_TEXT ) );
        // The attachment is the working-directory copy that holds the joined recording.
        assertEquals( Uri.fromFile( MyApplication.copiedPicture ), send.getParcelableExtra( Intent.EXTRA_STREAM ) );
    }

    @Test
    public void settingsChangeWhereTheNextCopyLands() throws Exception
    {
        chooser.onOptionsItemSelected( new RoboMenuItem( R.id.settings ) );
        Intent settings = shadowOf( app ).getNextStartedActivity();
        assertStarted( preferences.class.getName(), settings );
        preferences screen = Robolectric.buildActivity( preferences.class, settings ).setup().get();
        EditTextPreference directory = (EditTextPreference) screen.findPreference( "working_directory" );
        // Clicking item 0 of the preference screen opens the working_directory
        // EditTextPreference's dialog, whose OK saves the typed text.
        screen.getPreferenceScreen().onItemClick( null, null, 0, 0 );
        String chosen = new File( app.getFilesDir(), "chosen" ).getPath();
        directory.getEditText().setText( chosen );
        ( (AlertDialog) directory.getDialog() ).getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        // The OK click is delivered through the main looper before the value is stored.
        ShadowLooper.idleMainLooper();
        // The value must land in the "COMMON" file that the copy reads, not in the default
        // preferences.
        assertEquals( chosen, app.getSharedPreferences( "COMMON", Context.MODE_PRIVATE ).getString( "working_directory", null ) );

        recorder();
        // The next copy goes to the chosen directory and keeps the picked file's name.
        assertEquals( new File( chosen, "pic.jpg" ), MyApplication.copiedPicture );
    }

    @Test
    public void aboutOpensViewerOrOffersItsInstall()
    {
        chooser.onOptionsItemSelected( new RoboMenuItem( R.id.about ) );
        Intent about = shadowOf( app ).getNextStartedActivity();
        assertStarted( SPLITTER, about );
        // About reuses the viewer, with the custom action string "ABOUT".
        assertEquals( "ABOUT", about.getAction() );

        assertInstallPrompt( chooser, () -> chooser.onOptionsItemSelected( new RoboMenuItem( R.id.about ) ) );
    }

    @Test
    public void onlyJpgAndJpegNamesInAnyCaseAreAccepted()
    {
        // The extension check ignores case and takes .jpg and .jpeg.
        for ( String name : new String[] {"a.jpg", "b.JPEG"} )
        {
            assertStarted( RecorderAndJoiner.class.getName(), pick( Uri.fromFile( new File( "/sdcard", name ) ) ) );
        }
        // Any other extension, or none at all, is rejected with the warning and starts nothing.
        for ( String name : new String[] {"c.png", "picture"} )
        {
            assertNull( name, pick( Uri.fromFile( new File( "/sdcard", name ) ) ) );
            assertEquals( app.getString( R.string.not_a_jpeg_warning ), shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage() );
        }
    }

    @Test
    public void eachPickedUriKindResolvesToItsFile()
    {
        // Rows serves both lookups, and its path is changed between picks to tell them apart.
        Rows.path = "/sdcard/Download/d.jpg";
        Robolectric.setupContentProvider( Rows.class, "downloads" );
        Robolectric.setupContentProvider( Rows.class, "media" );
        // Each authority is listed as a DocumentsContract.PROVIDER_INTERFACE provider, because
        // DocumentsContract only treats a Uri as a document when its authority is such a provider.
        for ( String authority : new String[] {"com.android.externalstorage.documents", "com.android.providers.downloads.documents", "com.android.providers.media.documents"} )
        {
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            shadowOf( app.getPackageManager() ).addResolveInfoForIntent( new Intent( DocumentsContract.PROVIDER_INTERFACE ), info );
        }

        // A "primary:" document id maps to the external storage root plus the rest of the id.
        pick( DocumentsContract.buildDocumentUri( "com.android.externalstorage.documents", "primary:DCIM/e.jpg" ) );
        assertEquals( new File( Environment.getExternalStorageDirectory(), "DCIM/e.jpg" ), MyApplication.selectedPicture );

        pick( DocumentsContract.buildDocumentUri( "com.android.providers.downloads.documents", "42" ) );
        assertEquals( new File( Rows.path ), MyApplication.selectedPicture );
        assertEquals( "content://downloads/public_downloads/42", Rows.uri.toString() );

        Rows.path = "/sdcard/DCIM/m.jpg";
        // "image:7" splits at the colon: "image" chooses the external Images table, and 7 becomes
        // the single "_id=?" argument.
        pick( DocumentsContract.buildDocumentUri( "com.android.providers.media.documents", "image:7" ) );
        assertEquals( new File( Rows.path ), MyApplication.selectedPicture );
        assertEquals( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Rows.uri );
        assertEquals( "_id=?", Rows.selection );
        assertArrayEquals( new String[] {"7"}, Rows.selectionArgs );

        // A file Uri's path is used as it is.
        pick( Uri.parse( "file:///sdcard/f.jpg" ) );
        assertEquals( new File( "/sdcard/f.jpg" ), MyApplication.selectedPicture );

        // A volume other than primary, or a download id that is not a number, gives no path: nothing starts.
        assertNull( pick( DocumentsContract.buildDocumentUri( "com.android.externalstorage.documents", "1A2B-3C4D:DCIM/e.jpg" ) ) );
        // A "msf:42" id is not a number, so no path comes back.
        assertNull( pick( DocumentsContract.buildDocumentUri( "com.android.providers.downloads.documents", "msf:42" ) ) );
    }

    /** A provider with one row, whose "_data" column holds Rows.path; it keeps the last query. */
    public static class Rows extends ContentProvider
    {
        /**
         * Static, so a test can set the path before the provider exists and read the last query
         * afterwards.
         */
        static String path;
        static Uri uri;
        static String selection;
        static String[] selectionArgs;

        @Override
        public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
        {
            Rows.uri = uri;
            Rows.selection = selection;
            Rows.selectionArgs = selectionArgs;
            // The columns follow the projection, so the one "_data" column that PathResolver asks
            // for holds path in the single row.
            MatrixCursor cursor = new MatrixCursor( projection );
            cursor.addRow( new Object[] {path} );
            return cursor;
        }

        @Override
        public boolean onCreate()
        {
            // Returning true reports that the provider started and can serve queries.
            return true;
        }

        @Override
        public String getType( Uri uri )
        {
            return null;
        }

        @Override
        public Uri insert( Uri uri, ContentValues values )
        {
            return null;
        }

        @Override
        public int delete( Uri uri, String selection, String[] selectionArgs )
        {
            return 0;
        }

        @Override
        public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
        {
            return 0;
        }
    }
}
