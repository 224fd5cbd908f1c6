/*
 * AdLoader wraps a z2_2 for getSignal() and provides a static load. When both flags are on, load
 * queues an AdLoadTask on hl0.b. Otherwise it builds the same ef0 on the calling thread and calls
 * b with the listener.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.cz;
import com.google.android.gms.internal.ads.ef0;
import com.google.android.gms.internal.ads.hl0;
import com.google.android.gms.internal.ads.s00;

import m1.f_2;

import t1.r_2;
import t1.z2_2;

public class AdLoader {
    private final z2_2 signalSource;

    public AdLoader(z2_2 signalSource) {
        this.signalSource = signalSource;
    }

    public String getSignal() {
        return this.signalSource.a();
    }

    /**
     * Loads on the background executor when both flags are enabled, otherwise on the calling thread.
     */
    public static void load(
            final Context context, final m1.b_2 adFormat, final f_2 adRequest,
            final AdLoadListener adLoadListener) {
        // cz.c(context) runs on every call, before either flag is read.
        cz.c(context);
        // The && stops early, so the r_2 lookup of cz.G8 runs only when s00.k is true.
        if (((Boolean) s00.k.e()).booleanValue()
                && ((Boolean) r_2.c().b(cz.G8)).booleanValue()) {
            hl0.b.execute(
                    new AdLoadTask(
                            context, adFormat, adRequest, adLoadListener));
        } else {
            // Same call as AdLoadTask.run: a null request becomes null rather than calling a().
            new ef0(
                    context, adFormat,
                    adRequest == null ? null : adRequest.a())
                    .b(adLoadListener);
        }
    }
}
