/*
 * A single Robolectric test whose NATIVE graphics mode makes Canvas drawing yield real pixels. It
 * relies on a fixed order: resolve the launch component, set the activity up, flush the main
 * looper, then size a bitmap to the decor view and draw into it.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start: asks the package manager for the app's launch intent, as a
 * launcher does, starts that activity under Robolectric and draws its window into
 * target/screen.png. Run it with the start command in README.md.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class Start
{
    @Test
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        // asSubclass throws ClassCastException if the manifest's launcher entry is not an
        // Activity.
        Class<? extends Activity> type = Class.forName( launch.getComponent().getClassName() ).asSubclass( Activity.class );
        // setup() runs the activity through create, start, resume and visible, so its window is
        // laid out and has a size before drawing.
        Activity activity = Robolectric.buildActivity( type, launch ).setup().get();
        // Runs work that is still posted to the main thread, so the view is drawn after those
        // tasks rather than before.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so this
        // step needs the laid-out size.
        Bitmap screen = Bitmap.createBitmap( root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888 );
        root.draw( new Canvas( screen ) );
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File file = new File( "target/screen.png" );
        try ( FileOutputStream out = new FileOutputStream( file ) )
        {
            // PNG is lossless, so the quality value of 100 is ignored.
            screen.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        System.out.println( "Started " + type.getName() + "; its screen is in " + file.getAbsolutePath() );
    }
}
