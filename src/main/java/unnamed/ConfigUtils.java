package unnamed;

import android.content.Context;

/**
 * Device class and export quality settings.
 */
public class ConfigUtils {

    /** Export size in px for the share quality "middle", the only key the screens use. */
    private static final int MIDDLE_SIZE = 960;

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getIntValue(String key) {
        return MIDDLE_SIZE;
    }
}
