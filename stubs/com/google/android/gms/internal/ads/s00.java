// Stand-in for the ad SDK's flag holder (s00); the ad service is not rebuilt here. Off until a
// test sets it.
package com.google.android.gms.internal.ads;

public class s00 {
    public static final s00 k = new s00();

    public volatile boolean enabled;

    public Object e() {
        return enabled;
    }
}
