package com.soltavik.vysakhp.talkingpictures;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * A task to copy the image into the working directory
 */
final class CopyTask implements Runnable
{

    final File targetDir;
    final File sourceFile;


    CopyTask( final File targetdir, final File sourceimage )
    {
        targetDir = targetdir;
        sourceFile = sourceimage;
    }

    @Override
    public final void run()
    {
        // Creates the working directory if it is missing; the result is not checked.
        targetDir.mkdirs();
        // Set before the copy starts. AppendTask later reads this shared static to write the
        // picture length into the trailer.
        MyApplication.sourceLength = sourceFile.length();
        File copiedImageFile = new File( targetDir, sourceFile.getName() );

        try
        {
            @SuppressWarnings( "resource" )
            /*
             * We are closing the channels in the same function, but the
             * compiler still flags this
             */
            FileChannel in = new FileInputStream( sourceFile ).getChannel();
            @SuppressWarnings( "resource" )
            /*
             * We are closing the channels in the same function, but the
             * compiler still flags this
             */
            FileChannel out = new FileOutputStream( copiedImageFile ).getChannel();
            // Copies the whole source from position 0 in one call. FileOutputStream truncates, so
            // an existing file with the same name is overwritten.
            in.transferTo( 0, in.size(), out );
            in.close();
            out.close();
        }
        catch ( FileNotFoundException e )
        {
            Log.e( "TP", e.getMessage() );
        }
        catch ( IOException e )
        {
            Log.e( "TP", e.getMessage() );
        }
    }
}
