package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * App-wide settings that need no Context.
 */
public class AppSettings {

    private static Object callback;

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Holds the screen's settings listener; screens pass null when they close. */
    public static void setCallback(Object listener) {
        callback = listener;
    }
}
