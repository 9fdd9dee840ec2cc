package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Splits the screen width into a number of equal cells.
 */
public class SizeCalculator {

    private final int maxSize;
    private final int count;

    /** The screen's width is split; the caller passes no other metrics (null). */
    public SizeCalculator(Context context, int count, DisplayMetrics metrics) {
        this.maxSize = context.getResources().getDisplayMetrics().widthPixels;
        this.count = count;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** The size of one cell when {@code size} is shared by all cells. */
    public int fit(int size) {
        return size / count;
    }
}
