/*
 * Turns a content Uri into a file path by querying its provider for the single "_data" column and
 * reading the first row.
 */
package com.soltavik.vysakhp.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Finds the file path behind a content Uri through its provider's "_data" column.
 */
public class PathResolver
{
    /**
     * @return The "_data" value of the first row that the Uri, selection and arguments name, or
     *         null when there is none
     */
    public static String resolvePath( Context context, Uri uri, String selection, String[] selectionArgs )
    {
        final String column = "_data";
        // The projection holds only "_data", and the selection and arguments are passed through
        // unchanged, for example "_id=?" with {"7"}.
        Cursor cursor = context.getContentResolver().query( uri, new String[]
            {column}, selection, selectionArgs, null );
        // The resolver returns a null cursor when the query cannot be served, and that null
        // becomes a null path.
        if ( cursor == null )
        {
            return null;
        }
        try
        {
            // Only the first row is read, and an empty result gives null. getColumnIndexOrThrow
            // throws IllegalArgumentException if the provider's cursor lacks a "_data" column.
            return cursor.moveToFirst() ? cursor.getString( cursor.getColumnIndexOrThrow( column ) ) : null;
        }
        finally
        {
            // The finally block closes the cursor on every path, including when the column lookup
            // throws.
            cursor.close();
        }
    }
}
