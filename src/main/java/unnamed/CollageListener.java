package unnamed;

/**
 * Sticker events of the sticker canvas (CollageEditorView).
 */
public interface CollageListener {

    /** A sticker was tapped. */
    void onStickerSelected(StickerPicture sticker);

    /** A finger went down on a sticker. */
    void onStickerTouched(StickerPicture sticker);

    /** The delete handle of the selected sticker was touched. */
    void onStickerDeleted();

    /** A finger went down where there is no sticker. */
    void onStickerReleased();

    /** A double tap on the canvas. */
    void onDoubleTapped();
}
