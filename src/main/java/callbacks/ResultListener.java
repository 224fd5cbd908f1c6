package callbacks;

/**
 * Receives the data of a finished result.
 */
public interface ResultListener {
    void d(Object data);
}
