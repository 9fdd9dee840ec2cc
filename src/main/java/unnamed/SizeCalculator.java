package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Splits the screen width into a number of equal cells.
 */
public class SizeCalculator {

    private final int maxSize;
    private final int count;

    /** A null {@code metrics} means the context's display metrics. */
    public SizeCalculator(Context context, int count, DisplayMetrics metrics) {
        DisplayMetrics dm = metrics != null ? metrics : context.getResources().getDisplayMetrics();
        this.maxSize = dm.widthPixels;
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
