// Stand-in for the ad SDK's flag registry (cz); the ad service is not rebuilt here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class cz {
    /** Loads ad queries on the background executor (read through t1.r_2). */
    public static final String G8 = "query_info_on_executor";

    /** The SDK reads its flags for the context here; the stand-in's flags need no loading. */
    public static void c(Context context) {
    }
}
