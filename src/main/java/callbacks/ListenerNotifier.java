/*
 * Runnable that, under the host's lock, calls onFailure on the host's listener with the holder's
 * data. If no listener is set, it does nothing.
 */
package callbacks;

import common.Preconditions;

final class ListenerNotifier implements Runnable {
    ListenerNotifier(ListenerHost host, ResultHolder holder) {
        this.owner = host;
        this.result = holder;
    }

    final ListenerHost owner;
    final ResultHolder result;

    @Override
    public final void run() {
        // The listener is read twice, once to test it and once to call it, and both reads happen
        // inside this block on the host's lock.
        synchronized (ListenerHost.getLock(this.owner)) {
            if (ListenerHost.getListener(this.owner) != null) {
                ListenerHost.getListener(this.owner)
                        .onFailure(Preconditions.checkNotNull(
                                this.result.getData()));
            }
        }
    }
}
