/*
 * Builds the fixed list of asset stickers for one category, chosen once by the StickerType given
 * to the constructor, and serves it to adapters through the ItemProvider calls getCount and
 * getItem. The constructor dispatches to one add method per type. Each add method calls
 * createSticker with an id and an asset path and appends the result, so grid position i holds the
 * (i+1)-th sticker added. Every sticker is a FileStickerImage marked as an asset source, with an
 * icon path equal to its image path and decode options that halve both dimensions. Nothing shown
 * here changes the list after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class StickerProvider implements ItemProvider {
    /**
     * One value per chooser category, and StickerChooserView ties each one to a button. A new
     * value needs its own add method and constructor branch, or its provider comes back empty.
     */
    public enum StickerType {
        Emoji_rag,
        Emoji_Heart,
        Emoji_emoji,
        Emoji_cat,
        Emoji_msg,
    }

    /**
     * Holds the stickers in insertion order. getCount and getItem read it directly, so item
     * positions follow the order of the add calls.
     */
    List<FileStickerImage> stickers;
    /**
     * Passed to createSticker so that each sticker carries a context for its later asset decoding.
     */
    private Context context;

    /**
     * Instantiates a new Sticker provider.
     */
    public StickerProvider(Context context, StickerType type) {
        // Created before dispatch, so a null or unmatched type still yields an empty list and
        // getCount returns 0 rather than failing.
        stickers = new ArrayList<FileStickerImage>();
        this.context = context;
        // These are independent ifs rather than else-if. Because type holds a single value,
        // exactly one add method runs, or none for null.
        if (type == StickerType.Emoji_rag) {
            addRagStickers();
        }
        if (type == StickerType.Emoji_Heart) {
            addHeartStickers();
        }
        if (type == StickerType.Emoji_emoji) {
            addEmojiStickers();
        }
        if (type == StickerType.Emoji_cat) {
            addCatStickers();
        }
        if (type == StickerType.Emoji_msg) {
            addMsgStickers();
        }
    }

    /**
     * Adds twenty stickers from sticker/love/1.png to 20.png with ids heart_01 to heart_20. The
     * ids are zero-padded and the file names are not, so heart_05 pairs with 5.png.
     */
    private void addHeartStickers() {
        // Reassigned for each entry. Each add stores the current object, so the list holds twenty
        // distinct stickers.
        FileStickerImage sticker = null;
        // The arguments are the context, the id, the image path and the icon path; every call in
        // this class passes the same path twice.
        sticker = createSticker(context, "heart_01", "sticker/love/1.png",
                "sticker/love/1.png");
        // Appended in call order, so heart_01 sits at position 0 and heart_20 at position 19.
        stickers.add(sticker);
        sticker = createSticker(context, "heart_02", "sticker/love/2.png",
                "sticker/love/2.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_03", "sticker/love/3.png",
                "sticker/love/3.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_04", "sticker/love/4.png",
                "sticker/love/4.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_05", "sticker/love/5.png",
                "sticker/love/5.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_06", "sticker/love/6.png",
                "sticker/love/6.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_07", "sticker/love/7.png",
                "sticker/love/7.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_08", "sticker/love/8.png",
                "sticker/love/8.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_09", "sticker/love/9.png",
                "sticker/love/9.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_10", "sticker/love/10.png",
                "sticker/love/10.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_11", "sticker/love/11.png",
                "sticker/love/11.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_12", "sticker/love/12.png",
                "sticker/love/12.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_13", "sticker/love/13.png",
                "sticker/love/13.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_14", "sticker/love/14.png",
                "sticker/love/14.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_15", "sticker/love/15.png",
                "sticker/love/15.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_16", "sticker/love/16.png",
                "sticker/love/16.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_17", "sticker/love/17.png",
                "sticker/love/17.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_18", "sticker/love/18.png",
                "sticker/love/18.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_19", "sticker/love/19.png",
                "sticker/love/19.png");
        stickers.add(sticker);
        sticker = createSticker(context, "heart_20", "sticker/love/20.png",
                "sticker/love/20.png");
        // This ends the heart list at twenty entries, so getCount returns 20 for this type.
        stickers.add(sticker);
    }

    /**
     * Adds twenty stickers from sticker/cat/ with ids cute_01 to cute_20. The id prefix differs
     * from the folder name, so a sticker is matched to its file through the path, not the id.
     */
    private void addCatStickers() {
        FileStickerImage sticker = null;
        sticker = createSticker(context, "cute_01", "sticker/cat/1.png",
                "sticker/cat/1.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_02", "sticker/cat/2.png",
                "sticker/cat/2.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_03", "sticker/cat/3.png",
                "sticker/cat/3.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_04", "sticker/cat/4.png",
                "sticker/cat/4.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_05", "sticker/cat/5.png",
                "sticker/cat/5.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_06", "sticker/cat/6.png",
                "sticker/cat/6.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_07", "sticker/cat/7.png",
                "sticker/cat/7.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_08", "sticker/cat/8.png",
                "sticker/cat/8.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_09", "sticker/cat/9.png",
                "sticker/cat/9.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_10", "sticker/cat/10.png",
                "sticker/cat/10.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_11", "sticker/cat/11.png",
                "sticker/cat/11.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_12", "sticker/cat/12.png",
                "sticker/cat/12.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_13", "sticker/cat/13.png",
                "sticker/cat/13.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_14", "sticker/cat/14.png",
                "sticker/cat/14.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_15", "sticker/cat/15.png",
                "sticker/cat/15.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_16", "sticker/cat/16.png",
                "sticker/cat/16.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_17", "sticker/cat/17.png",
                "sticker/cat/17.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_18", "sticker/cat/18.png",
                "sticker/cat/18.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_19", "sticker/cat/19.png",
                "sticker/cat/19.png");
        stickers.add(sticker);
        sticker = createSticker(context, "cute_20", "sticker/cat/20.png",
                "sticker/cat/20.png");
        stickers.add(sticker);

    }

    /**
     * Adds twenty stickers from sticker/emoji/ with ids comics_01 to comics_20, again with
     * zero-padded ids over unpadded file names.
     */
    private void addEmojiStickers() {
        FileStickerImage sticker = null;
        sticker = createSticker(context, "comics_01", "sticker/emoji/1.png",
                "sticker/emoji/1.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_02", "sticker/emoji/2.png",
                "sticker/emoji/2.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_03", "sticker/emoji/3.png",
                "sticker/emoji/3.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_04", "sticker/emoji/4.png",
                "sticker/emoji/4.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_05", "sticker/emoji/5.png",
                "sticker/emoji/5.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_06", "sticker/emoji/6.png",
                "sticker/emoji/6.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_07", "sticker/emoji/7.png",
                "sticker/emoji/7.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_08", "sticker/emoji/8.png",
                "sticker/emoji/8.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_09", "sticker/emoji/9.png",
                "sticker/emoji/9.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_10", "sticker/emoji/10.png",
                "sticker/emoji/10.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_11", "sticker/emoji/11.png",
                "sticker/emoji/11.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_12", "sticker/emoji/12.png",
                "sticker/emoji/12.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_13", "sticker/emoji/13.png",
                "sticker/emoji/13.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_14", "sticker/emoji/14.png",
                "sticker/emoji/14.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_15", "sticker/emoji/15.png",
                "sticker/emoji/15.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_16", "sticker/emoji/16.png",
                "sticker/emoji/16.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_17", "sticker/emoji/17.png",
                "sticker/emoji/17.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_18", "sticker/emoji/18.png",
                "sticker/emoji/18.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_19", "sticker/emoji/19.png",
                "sticker/emoji/19.png");
        stickers.add(sticker);
        sticker = createSticker(context, "comics_20", "sticker/emoji/20.png",
                "sticker/emoji/20.png");
        stickers.add(sticker);
    }

    /**
     * Adds twenty stickers with unpadded ids emoji_three_1 to emoji_three_20, read from files
     * t1.png to t20.png under sticker/rag/. StickerChooserView shows this list before any button
     * is pressed.
     */
    private void addRagStickers() {
        FileStickerImage sticker = null;
        // These file names carry a t prefix that the other folders lack, so these paths cannot be
        // built by the same pattern as the rest.
        sticker = createSticker(context, "emoji_three_1", "sticker/rag/t1.png",
                "sticker/rag/t1.png");
        // List position is the file number minus one: emoji_three_1 is at 0 and emoji_three_20 at
        // 19.
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_2", "sticker/rag/t2.png",
                "sticker/rag/t2.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_3", "sticker/rag/t3.png",
                "sticker/rag/t3.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_4", "sticker/rag/t4.png",
                "sticker/rag/t4.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_5", "sticker/rag/t5.png",
                "sticker/rag/t5.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_6", "sticker/rag/t6.png",
                "sticker/rag/t6.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_7", "sticker/rag/t7.png",
                "sticker/rag/t7.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_8", "sticker/rag/t8.png",
                "sticker/rag/t8.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_9", "sticker/rag/t9.png",
                "sticker/rag/t9.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_10", "sticker/rag/t10.png",
                "sticker/rag/t10.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_11", "sticker/rag/t11.png",
                "sticker/rag/t11.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_12", "sticker/rag/t12.png",
                "sticker/rag/t12.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_13", "sticker/rag/t13.png",
                "sticker/rag/t13.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_14", "sticker/rag/t14.png",
                "sticker/rag/t14.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_15", "sticker/rag/t15.png",
                "sticker/rag/t15.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_16", "sticker/rag/t16.png",
                "sticker/rag/t16.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_17", "sticker/rag/t17.png",
                "sticker/rag/t17.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_18", "sticker/rag/t18.png",
                "sticker/rag/t18.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_19", "sticker/rag/t19.png",
                "sticker/rag/t19.png");
        stickers.add(sticker);
        sticker = createSticker(context, "emoji_three_20", "sticker/rag/t20.png",
                "sticker/rag/t20.png");
        stickers.add(sticker);
    }

    /**
     * Adds sixteen stickers, ids tag_1 to tag_16 from sticker/msg/, so this category fills 16 grid
     * cells while the other four fill 20.
     */
    private void addMsgStickers() {
        FileStickerImage sticker = null;
        // Here the id suffix equals the file number, so tag_7 is sticker/msg/7.png at position 6.
        sticker = createSticker(context, "tag_1", "sticker/msg/1.png",
                "sticker/msg/1.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_2", "sticker/msg/2.png",
                "sticker/msg/2.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_3", "sticker/msg/3.png",
                "sticker/msg/3.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_4", "sticker/msg/4.png",
                "sticker/msg/4.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_5", "sticker/msg/5.png",
                "sticker/msg/5.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_6", "sticker/msg/6.png",
                "sticker/msg/6.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_7", "sticker/msg/7.png",
                "sticker/msg/7.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_8", "sticker/msg/8.png",
                "sticker/msg/8.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_9", "sticker/msg/9.png",
                "sticker/msg/9.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_10", "sticker/msg/10.png",
                "sticker/msg/10.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_11", "sticker/msg/11.png",
                "sticker/msg/11.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_12", "sticker/msg/12.png",
                "sticker/msg/12.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_13", "sticker/msg/13.png",
                "sticker/msg/13.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_14", "sticker/msg/14.png",
                "sticker/msg/14.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_15", "sticker/msg/15.png",
                "sticker/msg/15.png");
        stickers.add(sticker);
        sticker = createSticker(context, "tag_16", "sticker/msg/16.png",
                "sticker/msg/16.png");
        stickers.add(sticker);
    }

    @Override
    public int getCount() {
        // The counts follow from the add methods: 20 for rag, heart, emoji and cat, 16 for msg,
        // and 0 when the type was null.
        return stickers.size();
    }

    /**
     * Builds one asset-backed sticker. id and path are stored as given, and thumbPath becomes the
     * icon file name.
     */
    protected FileStickerImage createSticker(Context context, String id, String path, String thumbPath) {
        FileStickerImage sticker = new FileStickerImage();
        sticker.setContext(context);
        sticker.setId(id);
        // The asset-relative path, such as sticker/love/1.png, that decodeBitmapForType passes to
        // BitmapUtils.decodeAsset.
        sticker.setPath(path);
        // Each sticker gets its own Options object because FileStickerImage keeps the reference it
        // receives. Sharing one object would let a change made for one sticker alter how all of
        // them decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // To BitmapFactory, a sample size of 2 means half the width and half the height. A 256x256
        // PNG decodes to 128x128, a quarter of the pixels: about 64 KB instead of 256 KB at 4
        // bytes per pixel.
        options.inSampleSize = 2;
        sticker.setDecodeOptions(options);
        // The image source and the icon type are both set to ASSERT. FileStickerImage reads
        // getImageSource to choose its decode path.
        sticker.setImageSource(BaseTemplateItem.ImageSource.ASSERT);
        // decodeBitmapForType reads path rather than this icon name, and the callers above keep
        // the two identical for these stickers.
        sticker.setIconFileName(thumbPath);
        sticker.setIconType(BaseTemplateItem.ImageSource.ASSERT);
        return sticker;
    }

    @Override
    public BaseTemplateItem getItem(int i) {
        // Returns the sticker at position i typed as BaseTemplateItem. An i outside 0 to
        // getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return stickers.get(i);
    }
}
