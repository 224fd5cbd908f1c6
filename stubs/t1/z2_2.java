// Stand-in for the ad SDK's signal source (t1.z2_2); the ad service is not rebuilt here.
package t1;

public class z2_2 {
    private final String signal;

    public z2_2(String signal) {
        this.signal = signal;
    }

    public String a() {
        return signal;
    }
}
