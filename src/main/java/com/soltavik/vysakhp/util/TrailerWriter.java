/*
 * Appends a trailer to the end of a file opened for read and write. writeLength adds an 8-byte
 * big-endian long. writeFooter then adds 'V' and 'P' as two-byte chars and closes the file.
 * writeLength must therefore come first, as it does in AppendTask.
 */
package com.soltavik.vysakhp.util;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TrailerWriter
{
    RandomAccessFile file;

    public TrailerWriter( File file )
    {
        try
        {
            // If the file cannot be opened, the error is logged and the field stays null.
            this.file = new RandomAccessFile( file, "rw" );
        }
        catch ( FileNotFoundException e )
        {
            Log.e( TrailerWriter.class.getSimpleName(), e.getMessage() );
        }
    }

    public final void writeFooter()
    {
        try
        {
            file.seek( file.length() );
            // writeChar writes each character as two bytes, high byte first, so the footer takes
            // four bytes.
            file.writeChar( 'V' );
            file.writeChar( 'P' );
            file.close();
        }
        catch ( IOException e )
        {
            Log.e( TrailerWriter.class.getSimpleName(), e.getMessage() );
        }
    }

    public final void writeLength( long length )
    {
        try
        {
            file.seek( file.length() );
            file.writeLong( length );
        }
        catch ( FileNotFoundException e )
        {
            Log.e( TrailerWriter.class.getSimpleName(), e.getMessage() );
        }
        catch ( IOException e )
        {
            Log.e( TrailerWriter.class.getSimpleName(), e.getMessage() );
        }
    }
}
