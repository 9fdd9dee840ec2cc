// Stand-in for the AdMob ad request and its builder (com.google.android.gms.ads.AdRequest).
package unnamed;

public class AdRequest {

    public static class AdRequestBuilder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
