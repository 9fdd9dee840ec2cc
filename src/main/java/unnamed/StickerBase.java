package unnamed;

/**
 * Size, position and visibility shared by the layers of the sticker canvas.
 */
public abstract class StickerBase {
    public int width;
    public int height;
    public int x;
    public int y;
    public boolean visible = true;
}
