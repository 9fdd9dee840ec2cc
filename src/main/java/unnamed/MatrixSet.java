package unnamed;

import android.graphics.Matrix;

/**
 * The matrices a StickerLayer combines into its transform; each starts as identity.
 */
public class MatrixSet {
    public Matrix pre = new Matrix();
    public Matrix rotate = new Matrix();
    public Matrix post = new Matrix();
    public Matrix scale = new Matrix();
    public Matrix skew = new Matrix();
    public Matrix translate = new Matrix();
}
