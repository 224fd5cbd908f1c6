/*
 * Static, unsynchronized global codes that any screen reads and changes directly.
 */
package common;

/**
 * State shared by the screens. mode: 0 browsing, 1 selecting, 2 copying, 3 cutting.
 * storageType: 0 internal storage, 1 SD card.
 */
public class AppState {
    public static int mode = 0;
    public static int storageType = 0;
}
