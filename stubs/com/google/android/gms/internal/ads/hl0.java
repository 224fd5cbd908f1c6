// Stand-in for the ad SDK's background executor (hl0); the ad service is not rebuilt here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class hl0 {
    public static final ExecutorService b = Executors.newSingleThreadExecutor();
}
