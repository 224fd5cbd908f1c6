/*
 * Robolectric tests of ad handling. They check that the file list keeps its loaded ad, that a load
 * is answered on another thread when two flags are on, and that AdHelper drops answers while
 * paused or after destroy.
 */
package com.lorrilix.myfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import ads.AdLoadListener;
import ads.AdLoader;

import com.google.android.gms.internal.ads.cz;
import com.google.android.gms.internal.ads.hl0;
import com.google.android.gms.internal.ads.s00;
import com.lorrilix.myfilemanager.Fl.FileManagerActivity;

import common.AdHelper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import m1.b_2;
import m1.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import t1.r_2;
import t1.z2_2;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void fileListHoldsItsAdOnceOpen() throws Exception {
        // 5L << 30 and 10L << 30 are 5 GiB and 10 GiB in bytes.
        Device.storage(5L << 30, 10L << 30);
        FileManagerActivity activity = FileManagerActivityTest.open();
        // adHelper is private, so the test reads it through reflection.
        Field field = FileManagerActivity.class.getDeclaredField("adHelper");
        field.setAccessible(true);
        // The expected signal joins BANNER with the simple class name that AdHelper.load passes.
        assertEquals("BANNER:FileManagerActivity", ((AdHelper) field.get(activity)).getAdLoader().getSignal());
    }

    @Test
    public void loadRunsOnTheExecutorWhenBothFlagsAreOn() throws Exception {
        AtomicReference<Thread> answeredOn = new AtomicReference<>();
        AtomicReference<String> signal = new AtomicReference<>();
        // Both flags are static, so the finally block turns them off again for later tests.
        s00.k.enabled = true;
        r_2.c().set(cz.G8, true);
        try {
            AdLoader.load(Device.app(), b_2.BANNER, new f_2("q"), new AdLoadListener() {
                public void onAdLoaded(AdLoader adLoader) {
                    answeredOn.set(Thread.currentThread());
                    signal.set(adLoader.getSignal());
                }

                public void onAdFailedToLoad(String message) {
                }
            });
            // Waits for an empty task on hl0.b before the asserts read the references.
            hl0.b.submit(() -> { }).get();
        } finally {
            s00.k.enabled = false;
            r_2.c().set(cz.G8, false);
        }
        assertNotEquals(Thread.currentThread(), answeredOn.get());
        assertEquals("BANNER:q", signal.get());
    }

    @Test
    public void answersWhilePausedOrAfterDestroyAreDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdHelper helper = new AdHelper(activity);
        // Paused before load, so any answer that arrives is dropped.
        helper.pause();
        helper.load();
        assertNull(helper.getAdLoader());
        helper.resume();
        helper.destroy();
        // A late answer after destroy must also leave the loader null.
        helper.onAdLoaded(new AdLoader(new z2_2("late")));
        assertNull(helper.getAdLoader());
    }
}
