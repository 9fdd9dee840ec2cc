// Stand-in for the AdMob banner size (com.google.android.gms.ads.AdSize).
package unnamed;

public class AdSize2 {

    public static final AdSize2 BANNER = new AdSize2();
}
