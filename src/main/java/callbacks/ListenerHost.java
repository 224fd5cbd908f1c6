package callbacks;

import java.util.concurrent.Executor;

/**
 * Holds a listener and hands it finished results on an executor; once the listener is cleared,
 * later results are dropped.
 */
public final class ListenerHost {
    private final Object lock = new Object();
    private final Executor executor;
    private ResultListener listener;

    public ListenerHost(Executor executor, ResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(ListenerHost host) {
        return host.lock;
    }

    static ResultListener getListener(ListenerHost host) {
        return host.listener;
    }

    public void onComplete(ResultHolder result) {
        executor.execute(new ListenerNotifier(this, result));
    }

    public void clearListener() {
        synchronized (lock) {
            listener = null;
        }
    }
}
