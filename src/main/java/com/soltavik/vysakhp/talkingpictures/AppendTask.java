package com.soltavik.vysakhp.talkingpictures;

import android.util.Log;

import com.soltavik.vysakhp.util.TrailerWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A task to append to the end of the image file the recording made
 * using the mic
 */
final class AppendTask implements Runnable
{
    final File recordingFile;
    final File pictureFile;


    /**
     * Appends the recording to the picture, then the trailer: the 8-byte picture length and the
     * four-byte VP marker. E.g. a 200000-byte picture plus a 15000-byte recording gives 215012
     * bytes.
     */
    AppendTask( final File audioToAppend, final File imageToAppend )
    {
        recordingFile = audioToAppend;
        pictureFile = imageToAppend;
    }

    @Override
    public final void run()
    {
        // 1 MiB buffer (1024 × 1024 bytes), reused for every read.
        ByteBuffer buffer = ByteBuffer.allocateDirect( 1048576 );
        try
        {
            @SuppressWarnings( "resource" )
            /* false positive */
            FileChannel in = new FileInputStream( recordingFile ).getChannel();
            // Opened in append mode, so the audio follows the existing picture bytes.
            @SuppressWarnings( "resource" )
            /* false positive */
            FileChannel out = new FileOutputStream( pictureFile, true ).getChannel();

            // flip limits the buffer to the bytes just read for the write; clear readies it for
            // the next read.
            while ( in.read( buffer ) > 0 )
            {
                ( (Buffer) buffer ).flip();
                out.write( buffer );
                ( (Buffer) buffer ).clear();
            }
            ( (Buffer) buffer ).clear();

            /*
             * Write the length of the original picture to the trailer and
             * append the match string
             */
            TrailerWriter writer = new TrailerWriter( pictureFile );
            // The length marks where the audio starts. TrailerWriter seeks to the end on each
            // write, so the trailer follows all the audio, length first and marker last.
            writer.writeLength( MyApplication.sourceLength );
            writer.writeFooter();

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
