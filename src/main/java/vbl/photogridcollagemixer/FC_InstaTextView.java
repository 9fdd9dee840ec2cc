package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.CanvasHistory;
import unnamed.CollageListener;

/**
 * The text layer over a collage: it holds the text typefaces and a show-text view that the screens
 * link to their sticker canvas and register for its sticker events. The screens edit text in their
 * own dialog and put it on the canvas as a bitmap sticker, so no text editor of this view is ever
 * open.
 */
public class FC_InstaTextView extends FrameLayout {

    private static List<Typeface> tfList;
    private final ShowTextView showTextView;

    public FC_InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new ShowTextView(context);
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public ShowTextView getShowTextView() {
        return showTextView;
    }

    /**
     * Returns true only when the back key closed an editor of this view; as none is ever open, the
     * key is always left to the screen.
     */
    public boolean handleBackKey() {
        return false;
    }

    /**
     * Shows the text stickers, which live on the sticker canvas as bitmap stickers; the canvas
     * itself moves, scales and deletes them, so the sticker events need no work here.
     */
    public static class ShowTextView extends View implements CollageListener {

        private FC_StickerCanvasView stickerCanvasView;

        public ShowTextView(Context context) {
            super(context);
        }

        public void setStickerCanvasView(FC_StickerCanvasView stickerCanvasView) {
            this.stickerCanvasView = stickerCanvasView;
        }

        @Override
        public void onStickerSelected(CanvasHistory sticker) {
        }

        @Override
        public void onStickerTouched(CanvasHistory sticker) {
        }

        @Override
        public void onStickerDeleted() {
        }

        @Override
        public void onStickerReleased() {
        }

        @Override
        public void onStickerChanged() {
        }
    }
}
