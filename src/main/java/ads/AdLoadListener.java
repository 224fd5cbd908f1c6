/*
 * Callbacks for one ad request: the loaded ad, or a failure message.
 */
package ads;

/**
 * What the ad service calls back with once AdLoader.load has an answer.
 */
public interface AdLoadListener {
    void onAdLoaded(AdLoader adLoader);

    void onAdFailedToLoad(String message);
}
