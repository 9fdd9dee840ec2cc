// Stand-in for the ad SDK's interstitial ad (AdMob InterstitialAd shape). Loads nothing, so it is never loaded.
package unnamed;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
