package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Draws the shared host through a transform assembled from several matrices. Hit testing uses the
 * inverse of that same transform.
 */
public class StickerLayer extends StickerBase implements Cloneable {

    private StickerPicture host;

    public StickerPicture getHost() {
        return host;
    }

    public Matrix getPreMatrix() {
        return matrices.pre;
    }


    /**
     * The instance of MatrixSet hold the matrices for transform.
     */
    private MatrixSet matrices;


    /**
     * Instantiates a new sticker layer with the specific host.
     *
     * @param host the host that draws the StickerLayer.
     */
    public StickerLayer(StickerPicture host) {
        // The host must be non-null. Its width and height are copied once here, so later size
        // changes of the host do not reach this layer.
        this.host = host;
        width = host.getWidth();
        height = host.getHeight();
        initMatrices();

    }

    /**
     * The copy shares the host and the other fields, but it gets a new MatrixSet. Transforms
     * applied to the copy therefore never touch the original, and the original's transforms are
     * not carried over.
     */
    public StickerLayer duplicate() throws CloneNotSupportedException {
        StickerLayer layer = (StickerLayer) super.clone();
        layer.matrices = new MatrixSet();
        return layer;
    }

    protected void initMatrices() {
        if (host != null) {
            matrices = new MatrixSet();
        }
    }

    /**
     * Draw StickerLayer on the specific canvas.
     *
     * @param canvas The specific canvas.
     */
    public void drawOn(Canvas canvas) {
        if (visible) {
            // The host is shared between copies, so drawMatrix is overwritten on every draw and
            // must be set right before each host.draw call.
            host.drawMatrix = this.getTransformMatrix();
            host.draw(canvas);
        }
    }


    /**
     * Stores the caller's Matrix by reference, so later edits to that object change this layer.
     * The other setters behave the same way.
     */
    public void setPreMatrix(Matrix pre) {
        matrices.pre = pre;
    }

    /**
     * Check if StickerLayer contains the point given by x and y.
     *
     * @param x the x-axis of the point.
     * @param y the y-axis of the point.
     * @return true if StickerLayer contains the point (x, y). False else.
     */
    public boolean containsPoint(float x, float y) {
        boolean isContained = false;
        Matrix inverse = new Matrix();
        // invert fails for a singular matrix, such as a scale of 0. The point then counts as
        // outside.
        if (this.getTransformMatrix().invert(inverse)) {
            float[] point = new float[]{x, y};
            inverse.mapPoints(point);
            // The test happens in the layer's own space. For example, with a width of 100 and a
            // transform that only translates by (50, 0), the screen point (120, 10) maps to (70,
            // 10), which is inside.
            RectF bound = new RectF(0, 0, width, height);
            isContained = bound.contains(point[0], point[1]);
        }
        return isContained;
    }

    public Matrix getRotateMatrix() {
        return matrices.rotate;
    }

    public void rotateBy(Matrix mat) {
        matrices.rotate.postConcat(mat);
    }

    public Matrix getPostMatrix() {
        return matrices.post;
    }

    public void setPostMatrix(Matrix post) {
        matrices.post = post;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    public Matrix getScaleMatrix() {
        return matrices.scale;
    }

    public void scaleBy(Matrix mat) {
        matrices.scale.postConcat(mat);
    }

    public Matrix getSkewMatrix() {
        return matrices.skew;
    }

    public void setSkewMatrix(Matrix skew) {
        matrices.skew = skew;
    }

    public Matrix getTranslateMatrix() {
        return matrices.translate;
    }

    public void translateBy(Matrix mat) {
        matrices.translate.postConcat(mat);
    }

    /**
     * Points go through these steps in order: shift by minus half the size, skew, translate, pre,
     * rotate, shift back, then scale, then post. Skew and rotation therefore act about the center,
     * for example (100, 50) for a 200x100 layer, while scale acts about (0, 0).
     */
    public Matrix getTransformMatrix() {
        Matrix mat = new Matrix();
        mat.setTranslate(width / 2.0F, height / 2.0F);
        mat.preConcat(this.getRotateMatrix());
        mat.preConcat(this.getPreMatrix());
        mat.preConcat(this.getTranslateMatrix());
        mat.preConcat(this.getSkewMatrix());
        mat.preTranslate(-width / 2.0F, -height / 2.0F);
        mat.postConcat(this.getScaleMatrix());
        mat.postConcat(this.getPostMatrix());
        return mat;
    }
}
