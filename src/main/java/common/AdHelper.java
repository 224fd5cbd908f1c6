/*
 * Requests one banner ad for an activity and keeps the loader only while the screen is live.
 * pause, resume and destroy follow the activity's matching lifecycle calls.
 */
package common;

import android.app.Activity;

import ads.AdLoadListener;
import ads.AdLoader;

import m1.b_2;
import m1.f_2;

/**
 * Loads the screen's ad and follows the screen's life: answers that arrive while paused or after
 * destroy() are dropped.
 */
public class AdHelper implements AdLoadListener {
    private final Activity activity;
    private AdLoader adLoader;
    private boolean paused;
    private boolean destroyed;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        // The activity's simple class name is passed along, so the file list's loader reports the
        // signal BANNER:FileManagerActivity.
        AdLoader.load(activity, b_2.BANNER, new f_2(activity.getClass().getSimpleName()), this);
    }

    @Override
    public synchronized void onAdLoaded(AdLoader loader) {
        // Checked under the same lock as pause and destroy. An answer racing destroy is therefore
        // either kept and then cleared, or dropped.
        if (!paused && !destroyed)
            adLoader = loader;
    }

    @Override
    public void onAdFailedToLoad(String message) {
    }

    public synchronized AdLoader getAdLoader() {
        return adLoader;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        // Resuming does not request again; an answer dropped while paused stays lost until load is
        // called again.
        paused = false;
    }

    public synchronized void destroy() {
        destroyed = true;
        adLoader = null;
    }
}
