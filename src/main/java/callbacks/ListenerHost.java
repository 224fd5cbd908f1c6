/*
 * Delivers failure results to one OnFailureListener through an executor, and clearListener can cut
 * the listener off from any thread.
 */
package callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/**
 * Holds a failure listener and hands it finished results on an executor; once the listener is
 * cleared, later results are dropped.
 */
public final class ListenerHost {
    /**
     * Guards listener. getLock hands the same object to other code in the package, and getListener
     * reads the field for it.
     */
    private final Object lock = new Object();
    private final Executor executor;
    private OnFailureListener listener;

    public ListenerHost(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(ListenerHost host) {
        return host.lock;
    }

    static OnFailureListener getListener(ListenerHost host) {
        return host.listener;
    }

    public void onComplete(ResultHolder result) {
        executor.execute(new ListenerNotifier(this, result));
    }

    public void clearListener() {
        synchronized (lock) {
            // Set under lock, the object getLock hands out, so code holding that lock sees either
            // the old listener or null.
            listener = null;
        }
    }
}
