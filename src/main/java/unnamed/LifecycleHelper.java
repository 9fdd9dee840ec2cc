package unnamed;

/**
 * Counts the picker screens that are started: every onStart is matched by an onStop.
 */
public class LifecycleHelper {
    static int startedCount = 0;

    public static void onStart() {
        startedCount++;
    }

    public static void onStop() {
        startedCount--;
    }
}
