/*
 * Immutable carrier of one exception, passed from ListenerHost.onComplete on to the failure
 * listener.
 */
package callbacks;

/**
 * A finished result and its data: the exception it failed with.
 */
public final class ResultHolder {
    private final Exception data;

    public ResultHolder(Exception data) {
        this.data = data;
    }

    public Exception getData() {
        return data;
    }
}
