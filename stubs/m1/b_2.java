// Stand-in for the ad SDK's ad format (m1.b_2); the ad service is not rebuilt here.
package m1;

public enum b_2 {
    BANNER
}
