package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * App-wide settings that need no Context.
 */
public class AppSettings {

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Nothing registers a settings listener; the free screen clears it (null) when it closes. */
    public static void setCallback(Object listener) {
    }
}
