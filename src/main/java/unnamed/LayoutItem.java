package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * One cell of a CollageLayout: a rectangle in the 3060 x 3060 layout space. Edges on the border
 * of the collage are moved in by the outer width, edges shared with other cells by half the
 * inner width, so neighbours keep one inner width between them.
 */
public class LayoutItem {
    static final int SIZE = 3060;

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private int innerWidth;
    private int outerWidth;

    public LayoutItem(int left, int top, int right, int bottom, int innerWidth, int outerWidth) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.innerWidth = innerWidth;
        this.outerWidth = outerWidth;
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    public void setInnerWidth(int innerWidth) {
        this.innerWidth = innerWidth;
    }

    public int getOuterWidth() {
        return outerWidth;
    }

    public void setOuterWidth(int outerWidth) {
        this.outerWidth = outerWidth;
    }

    private int edge(int value, int max, boolean start) {
        if (value == 0) {
            return outerWidth;
        }
        if (value == max) {
            return max - outerWidth;
        }
        return value + (start ? innerWidth / 2 : -innerWidth / 2);
    }

    /**
     * The cell box in layout units for a collage whose height is ratio times its width: x runs
     * 0..3060 and y 0..3060 * ratio.
     */
    public Rect getBounds(float ratio) {
        int height = (int) (SIZE * ratio);
        return new Rect(edge(left, SIZE, true), edge((int) (top * ratio), height, true),
                edge(right, SIZE, false), edge((int) (bottom * ratio), height, false));
    }

    /**
     * The cell outline in pixels relative to the cell's own top-left corner.
     */
    public Path getPath(float rx, float ry, int left, int top, float ratio) {
        Rect r = getBounds(ratio);
        Path path = new Path();
        path.addRect(0, 0, (r.right - left) * rx, (r.bottom - top) * ry, Path.Direction.CW);
        return path;
    }

    /** The cells are plain rectangles, so none carries a mask. */
    public Path getMaskPath() {
        return null;
    }

    public Bitmap getMask(Context context) {
        return null;
    }

    public boolean canCorner() {
        return true;
    }

    public boolean isShowFrame() {
        return false;
    }

    public boolean isUsingShadow() {
        return true;
    }
}
