package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Static state shared by the screens: ad ids and the ad gate, the selected collage cell, the
 * last saved collage, and the text tool's colour and font.
 */
public class AppConfig {

    /** Key handed to {@link #init(Context, String)}. */
    public static final String appKey = "APP_KEY";
    /** AdMob banner unit id. */
    public static final String bannerAdUnitId = "BANNER_AD_UNIT_ID";
    /** Facebook banner placement id. */
    public static final String bannerAdId = "BANNER_PLACEMENT_ID";

    /** Set by {@link #init(Context, String)}; never loaded while the ad SDK is a stand-in. */
    public static InterstitialAd interstitialAd;

    /** Index of the selected collage cell. */
    public static int selectedIndex;

    /** The exported collage, its saved path, and the file uri of {@link #outputFilePath}. */
    public static Bitmap savedBitmap;
    public static String savedFilePath;
    public static Uri savedUri;
    /** The file BitmapSaver writes; set before its save method returns. */
    public static String outputFilePath;

    /** Text tool colour (opaque, so typed text shows) and index into the font list. */
    public static int textColor = Color.WHITE;
    public static int fontIndex = 0;

    /** Whether the free collage's background is blurred after the photos load. */
    public static boolean blurOnLoad = false;

    /** The device's photo library, filled by the photo loaders. */
    public static PhotoLibrary loadedInfo;

    /** Sets up the interstitial; safe to call again. */
    public static void init(Context context, String key) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context.getApplicationContext());
        }
    }

    /** Whether the screens put a banner in. */
    public static boolean isAdEnabled(Context context) {
        return true;
    }
}
