/*
 * Stand-in for the ad size class of the ad service, which is not rebuilt here. The field a is the
 * banner size, in dp.
 */
package com.google.android.gms.ads;

public final class d
{
    public static final d a = new d( 320, 50 );

    final int width;
    final int height;

    d( int width, int height )
    {
        this.width = width;
        this.height = height;
    }
}
