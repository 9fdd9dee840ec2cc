package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.StickerPicture;
import unnamed.CanvasModel;
import unnamed.CollageEditorView;
import unnamed.CollageListener;
import unnamed.StickerLayer;
import unnamed.TouchController;

/**
 * The sticker layer over a collage. It drives a CollageEditorView: stickers are drawn in onDraw,
 * so a capture of the collage with View.draw holds them, and touches that hit a sticker or its
 * handles move, rotate, scale or delete it. Other touches pass through to the views below.
 */
public class FC_StickerCanvasView extends View {
    private CollageEditorView editor;
    private TouchController touchController;
    private CanvasModel canvasModel;

    public FC_StickerCanvasView(Context context) {
        super(context);
    }

    public FC_StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the sticker engine. Call once before any other method.
     */
    public void initialize() {
        editor = new CollageEditorView();
        canvasModel = new CanvasModel(getWidth(), getHeight());
        touchController = new TouchController(getContext());
        editor.setCanvasModel(canvasModel);
        editor.setTouchController(touchController);
    }

    public void prepare() {
        editor.enableDraw();
    }

    public void setStickerCallBack(CollageListener listener) {
        editor.setListener(listener);
    }

    /**
     * Adds host on top of the other stickers. Its picture goes through scaleMatrix, then
     * stickerMatrix; originalMatrix is the layer's pre matrix.
     */
    public void addSticker(StickerPicture host, Matrix originalMatrix, Matrix stickerMatrix,
            Matrix scaleMatrix) {
        StickerLayer layer = new StickerLayer(host);
        layer.setPreMatrix(originalMatrix);
        layer.setPostMatrix(stickerMatrix);
        layer.scaleBy(scaleMatrix);
        editor.addItem(layer);
    }

    public void refreshStickers() {
        invalidate();
    }

    public int getStickersCount() {
        return editor.itemCount();
    }

    public List<StickerLayer> getStickers() {
        return editor.getItems();
    }

    public void removeCurrentSticker() {
        editor.deleteSelectedItem();
        invalidate();
    }

    /**
     * Hides the selection frame and handles, e.g. before the collage is captured.
     */
    public void clearCurrentSticker() {
        editor.clearSelection();
    }

    public void release() {
        editor.releaseItems();
        touchController.setSelectedSticker(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (canvasModel != null) {
            canvasModel.setSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (editor != null) {
            editor.drawItems(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editor == null) {
            return false;
        }
        boolean hit = true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            hit = touchController.isInControlArea(x, y) || touchController.isInActionArea(x, y)
                    || editor.findItemAt(event.getX(), event.getY()) != null;
        }
        editor.onTouchEvent(event);
        invalidate();
        return hit;
    }
}
