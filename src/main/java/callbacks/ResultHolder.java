package callbacks;

/**
 * A finished result and its data.
 */
public final class ResultHolder {
    private final Object data;

    public ResultHolder(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
