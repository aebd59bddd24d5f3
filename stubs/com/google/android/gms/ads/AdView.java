/*
 * Stand-in for the banner view of the ad service, which is not rebuilt here. It shows one solid
 * box with the word "Ad", sized by a(d), and loads nothing: no network is called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView
{
    public AdView( Context context )
    {
        super( context );
        // The real banner stays blank until an ad loads, but this one shows a fixed yellow box
        // labelled "Ad" straight away.
        setText( "Ad" );
        setGravity( Gravity.CENTER );
        setTextColor( Color.BLACK );
        setBackgroundColor( 0xFFFFD54F );
    }

    /** Takes the ad unit id; there is no service to send it to. */
    public void a( String adUnitId )
    {
    }

    /** Sets the box to the given size. */
    public void a( d size )
    {
        float density = getResources().getDisplayMetrics().density;
        setWidth( Math.round( size.width * density ) );
        setHeight( Math.round( size.height * density ) );
    }

    /** Takes a request; nothing is loaded. */
    public void a( c request )
    {
    }

    /** Destroy: nothing is held. */
    public void a()
    {
    }

    /** Pause: nothing runs. */
    public void b()
    {
    }

    /** Resume: nothing runs. */
    public void c()
    {
    }
}
