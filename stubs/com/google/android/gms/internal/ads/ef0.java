// Stand-in for the ad SDK's query generator (ef0); the ad service is not rebuilt here. It makes no
// network call: the answer's signal names the format and the request's data it was built with.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.AdLoadListener;
import ads.AdLoader;

import m1.b_2;

import t1.z2_2;

public class ef0 {
    private final b_2 format;
    private final String requestData;

    public ef0(Context context, b_2 format, String requestData) {
        this.format = format;
        this.requestData = requestData;
    }

    public void b(AdLoadListener listener) {
        if (format == null)
            listener.onAdFailedToLoad("No ad format");
        else
            listener.onAdLoaded(new AdLoader(new z2_2(format + ":" + requestData)));
    }
}
