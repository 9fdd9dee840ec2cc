package unnamed;

/**
 * Marks the picker screen's start and stop: every onStart is matched by an onStop. Nothing reads
 * the count, so nothing is kept.
 */
public class LifecycleHelper {

    public static void onStart() {
    }

    public static void onStop() {
    }
}
