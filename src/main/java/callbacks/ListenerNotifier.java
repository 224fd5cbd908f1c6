package callbacks;

import common.Preconditions;

final class ListenerNotifier implements Runnable {
    ListenerNotifier(ListenerHost services, ResultHolder holder) {
        this.owner = services;
        this.result = holder;
    }

    final ListenerHost owner;
    final ResultHolder result;

    @Override
    public final void run() {
        // The null check and the call share the owner's lock; with no listener set, the result is
        // dropped.
        synchronized (ListenerHost.getLock(this.owner)) {
            ListenerHost services = this.owner;
            if (ListenerHost.getListener(services) != null) {
                ListenerHost.getListener(services)
                        .d(Preconditions.checkNotNull(
                                this.result.getData()));
            }
        }
    }
}
