// Stand-in for the ad SDK's flag store (t1.r_2); the ad service is not rebuilt here. Every flag is
// off until a test sets it.
package t1;

import java.util.concurrent.ConcurrentHashMap;

public class r_2 {
    private static final r_2 store = new r_2();
    private final ConcurrentHashMap<Object, Boolean> flags = new ConcurrentHashMap<>();

    public static r_2 c() {
        return store;
    }

    public Object b(Object flag) {
        return flags.getOrDefault(flag, false);
    }

    public void set(Object flag, boolean on) {
        flags.put(flag, on);
    }
}
