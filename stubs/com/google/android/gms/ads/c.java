/*
 * Stand-in for the ad request builder of the ad service, which is not rebuilt here. a() gives the
 * request that AdView.a(c) takes; it asks for nothing.
 */
package com.google.android.gms.ads;

public final class c
{
    public c a()
    {
        return this;
    }
}
