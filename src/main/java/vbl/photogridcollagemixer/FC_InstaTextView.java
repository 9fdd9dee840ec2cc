package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.StickerPicture;
import unnamed.CollageListener;

/**
 * The text layer over a collage: a show-text view that the screens link to their sticker canvas
 * and register for its sticker events. The screens edit text in their own dialog, with their own
 * fonts, and put it on the canvas as a bitmap sticker, so no text editor of this view is ever open.
 */
public class FC_InstaTextView extends FrameLayout {

    private final ShowTextView showTextView;

    public FC_InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new ShowTextView(context);
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The screens hand over the font list's typefaces; with no editor here, none is needed.
     */
    public static void setTfList(List<Typeface> list) {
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

        public ShowTextView(Context context) {
            super(context);
        }

        /**
         * The canvas handles its stickers itself, so this view keeps no reference to it.
         */
        public void setStickerCanvasView(FC_StickerCanvasView stickerCanvasView) {
        }

        @Override
        public void onStickerSelected(StickerPicture sticker) {
        }

        @Override
        public void onStickerTouched(StickerPicture sticker) {
        }

        @Override
        public void onStickerDeleted() {
        }

        @Override
        public void onStickerReleased() {
        }

        @Override
        public void onDoubleTapped() {
        }
    }
}
