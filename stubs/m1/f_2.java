// Stand-in for the ad SDK's ad request (m1.f_2); the ad service is not rebuilt here.
package m1;

public class f_2 {
    private final String keyword;

    public f_2(String keyword) {
        this.keyword = keyword;
    }

    /** The request's data, as the query generator (ef0) takes it. */
    public String a() {
        return keyword;
    }
}
