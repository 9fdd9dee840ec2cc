/*
 * Declares, as abstract methods with no fields or bodies, the operations a sticker canvas offers:
 * queries and edits on its stack of items, selection, locking, drawing to a Canvas or rendering to
 * a Bitmap, touch handling, and wiring of its model, touch controller and CollageListener. A
 * caller works through a subclass, and every behaviour, including how selection, locking and
 * drawing interact, lives in that subclass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

/**
 * The operations of a sticker canvas: a stack of StickerLayers over a CanvasModel, edited by
 * touch through a TouchController.
 */
public abstract class CollageViewBase {

    public abstract int itemCount();

    public abstract Bitmap renderToBitmap();

    public abstract StickerPicture getSelectedItemOptions();

    public abstract StickerLayer getSelectedItem();

    public abstract List<StickerLayer> getItems();

    public abstract void enableDraw();

    public abstract void moveSelected(int dx, int dy);

    public abstract void drawItems(Canvas canvas);

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void setItemsLocked(boolean locked);

    /**
     * The model and the touch controller reach a subclass only through these two setters, since
     * this class declares no constructor that takes them.
     */
    public abstract void setCanvasModel(CanvasModel canvasModel);

    public abstract void setTouchController(TouchController touchController);

    public abstract void addItem(StickerLayer item);

    public abstract void setListener(CollageListener listener);

    public abstract StickerLayer findItemAt(float x, float y);

    public abstract int countUnlocked();

    public abstract void removeItem(StickerLayer item);

    public abstract StickerLayer findClickableItem(float x, float y);

    public abstract void setCanvasOffset(int x, int y);

    public abstract void disableDraw();

    public abstract void releaseItems();

    public abstract void keepUnlockedItems();

    public abstract void deleteSelectedItem();

    public abstract void clearSelection();
}
