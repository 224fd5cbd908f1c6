/*
 * Immutable result of an all-files access check, set once and read through isGranted.
 */
package callback;

/**
 * Tells whether the app has access to all files of the storage.
 */
public class FileCallback {
    private final boolean granted;

    public FileCallback(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
