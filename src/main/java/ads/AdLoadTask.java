/*
 * Runnable that holds a context, an ad format, a request and a listener so the ef0 call can run
 * later on another thread.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ef0;

import m1.f_2;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final m1.b_2 adFormat;
    public final f_2 adRequest;
    public final AdLoadListener listener;

    public AdLoadTask(
            Context context, m1.b_2 adFormat, f_2 adRequest, AdLoadListener listener) {
        this.context = context;
        this.adFormat = adFormat;
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The request is turned into adRequest.a() only here, when the task runs, and a null
        // request is passed on as null. AdLoader.load builds ef0 the same way, so keep the two in
        // step.
        new ef0(
                context, adFormat, adRequest == null ? null : adRequest.a())
                .b(listener);
    }
}
