/*
 * Builds, once in its constructor, the fixed list of background items for a type and serves it by
 * index through ItemProvider's getCount and getItem. Three factory methods make the item kinds:
 * ColorItem from a color resource id, AssetBackgroundRes from a thumbnail path and a full-size
 * asset path, and GradientItem from two color resources. Every item gets the same label styling,
 * white text on the collage_new_text_bg_color strip, with the label number derived from the idx
 * argument in a way that differs per kind. Nothing changes the list after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import vbl.photogridcollagemixer.R;

/**
 * Builds a fixed list of backgrounds. Type 0 gives plain colors; type 1 gives white, black, a
 * "Color" entry and asset images; type 2 gives gradients. Any other type gives an empty list.
 */
public class BackgroundProvider implements ItemProvider {

    /**
     * Used by the factories to resolve colors and handed to every item they build.
     */
    private Context context;
    /**
     * Filled only by the constructor; positions follow the order of the add calls.
     */
    private List<BaseTemplateItem> items = new ArrayList<BaseTemplateItem>();

    public BackgroundProvider(Context ctx, int type) {
        context = ctx;
        items.clear();
        if (type == 0) {
            // Type 0 adds 28 colors. Labels come from idx - 1, so idx 2 to 29 give C1 to C28; the
            // keys skip bg_fresh26 while the labels run on without a gap, so bg_fresh27 with idx
            // 27 is labelled C26.
            items.add(createColorItem("bg_fresh1", R.color.collage_bg_fresh1, 2));
            items.add(createColorItem("bg_fresh2", R.color.collage_bg_fresh2, 3));
            items.add(createColorItem("bg_fresh3", R.color.collage_bg_fresh3, 4));
            items.add(createColorItem("bg_fresh4", R.color.collage_bg_fresh4, 5));
            items.add(createColorItem("bg_fresh5", R.color.collage_bg_fresh5, 6));
            items.add(createColorItem("bg_fresh6", R.color.collage_bg_fresh6, 7));
            items.add(createColorItem("bg_fresh7", R.color.collage_bg_fresh7, 8));
            items.add(createColorItem("bg_fresh8", R.color.collage_bg_fresh8, 9));
            items.add(createColorItem("bg_fresh9", R.color.collage_bg_fresh9, 10));
            items.add(createColorItem("bg_fresh10", R.color.collage_bg_fresh10, 11));
            items.add(createColorItem("bg_fresh11", R.color.collage_bg_fresh11, 12));
            items.add(createColorItem("bg_fresh12", R.color.collage_bg_fresh12, 13));
            items.add(createColorItem("bg_fresh13", R.color.collage_bg_fresh13, 14));
            items.add(createColorItem("bg_fresh14", R.color.collage_bg_fresh14, 15));
            items.add(createColorItem("bg_fresh15", R.color.collage_bg_fresh15, 16));
            items.add(createColorItem("bg_fresh16", R.color.collage_bg_fresh16, 17));
            items.add(createColorItem("bg_fresh17", R.color.collage_bg_fresh17, 18));
            items.add(createColorItem("bg_fresh18", R.color.collage_bg_fresh18, 19));
            items.add(createColorItem("bg_fresh19", R.color.collage_bg_fresh19, 20));
            items.add(createColorItem("bg_fresh20", R.color.collage_bg_fresh20, 21));
            items.add(createColorItem("bg_fresh21", R.color.collage_bg_fresh21, 22));
            items.add(createColorItem("bg_fresh22", R.color.collage_bg_fresh22, 23));
            items.add(createColorItem("bg_fresh23", R.color.collage_bg_fresh23, 24));
            items.add(createColorItem("bg_fresh24", R.color.collage_bg_fresh24, 25));
            items.add(createColorItem("bg_fresh25", R.color.collage_bg_fresh25, 26));
            items.add(createColorItem("bg_fresh27", R.color.collage_bg_fresh27, 27));
            items.add(createColorItem("bg_fresh28", R.color.collage_bg_fresh28, 28));
            items.add(createColorItem("bg_fresh29", R.color.collage_bg_fresh29, 29));

        } else if (type == 1) {

            // Type 1 opens with two color items, white labelled C1 (idx 2) and black labelled C2
            // (idx 3).
            items.add(createColorItem("bg_fresh0", R.color.white, 2));

            items.add(createColorItem("bg_fresh30", R.color.black, 3));
            // idx -1 gives this entry the label "Color" instead of a bg number; its thumbnail and
            // full path name the same asset.
            items.add(createBitmapItem("basic_color",  ImageItem.ImageMode.TITLE, "common_bg" + "/color_icon.png", "common_bg" + "/color_icon.png", -1));

            // The asset entries all share the key basic_01 and differ only by paths and position;
            // idx 0 to 19 give labels bg1 to bg20. TITLE and SCALE are passed through as each
            // item's image mode.
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_1_i.jpg", "common_bg" + "/basic/basic_1.jpg", 0));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_2_i.jpg", "common_bg" + "/basic/basic_2.jpg", 1));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_3_i.jpg", "common_bg" + "/basic/basic_3.jpg", 2));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_4_i.jpg", "common_bg" + "/basic/basic_4.jpg", 3));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_5_i.jpg", "common_bg" + "/basic/basic_5.jpg", 4));

            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_6_i.jpg", "common_bg" + "/basic/basic_6.jpg", 5));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_7_i.jpg", "common_bg" + "/basic/basic_7.jpg", 6));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_8_i.jpg", "common_bg" + "/basic/basic_8.jpg", 7));

            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_9_i.jpg", "common_bg" + "/basic/basic_9.jpg", 8));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_10_i.jpg", "common_bg" + "/basic/basic_10.jpg", 9));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_11_i.jpg", "common_bg" + "/basic/basic_11.jpg", 10));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_12_i.jpg", "common_bg" + "/basic/basic_12.jpg", 11));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.TITLE, "common_bg" + "/basic/basic_13_i.jpg", "common_bg" + "/basic/basic_13.jpg", 12));

            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_14_i.jpg", "common_bg" + "/basic/basic_14.jpg", 13));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_15_i.jpg", "common_bg" + "/basic/basic_15.jpg", 14));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_16_i.jpg", "common_bg" + "/basic/basic_16.jpg", 15));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_17_i.jpg", "common_bg" + "/basic/basic_17.jpg", 16));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_18_i.jpg", "common_bg" + "/basic/basic_18.jpg", 17));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_19_i.jpg", "common_bg" + "/basic/basic_19.jpg", 18));
            items.add(createBitmapItem("basic_01",  ImageItem.ImageMode.SCALE, "common_bg" + "/basic/basic_20_i.jpg", "common_bg" + "/basic/basic_20.jpg", 19));

        } else if (type == 2) {
            // Type 2 gives gradients between two of the fresh colors, labelled G1..G6.
            items.add(createGradientItem("gradient_1", R.color.collage_bg_fresh1, R.color.collage_bg_fresh10, 1));
            items.add(createGradientItem("gradient_2", R.color.collage_bg_fresh5, R.color.collage_bg_fresh15, 2));
            items.add(createGradientItem("gradient_3", R.color.collage_bg_fresh8, R.color.collage_bg_fresh20, 3));
            items.add(createGradientItem("gradient_4", R.color.collage_bg_fresh12, R.color.collage_bg_fresh25, 4));
            items.add(createGradientItem("gradient_5", R.color.collage_bg_fresh18, R.color.collage_bg_fresh28, 5));
            items.add(createGradientItem("gradient_6", R.color.collage_bg_fresh22, R.color.collage_bg_fresh3, 6));
        }
    }


    @Override
    public int getCount() {
        // Fixed at construction; 0 when the type was not 0, 1 or 2.
        return items.size();
    }

    /**
     * Makes an asset-backed item: thumb becomes the icon file and assetPath the image path, both
     * with source ASSERT. idx -1 gives the label "Color"; any other idx gives "bg" + (idx + 1), so
     * idx 4 is labelled bg5.
     */
    protected AssetBackgroundRes createBitmapItem(String key, ImageItem.ImageMode showMode, String thumb, String assetPath, int idx) {
        AssetBackgroundRes item = new AssetBackgroundRes();
        item.setContext(context);
        item.setName(key);
        item.setIconFileName(thumb);
        item.setIconType(BaseTemplateItem.ImageSource.ASSERT);
        item.setPath(assetPath);
        item.setImageSource(BaseTemplateItem.ImageSource.ASSERT);
        item.setImageMode(showMode);


        if (idx == -1) {
            item.setLabelText("Color");
        } else
            item.setLabelText("bg" + (idx + 1));


        item.setLabelShown(true);
        item.setTextColor(Color.WHITE);
        // The strip color is passed as a resolved color value, not a resource id, and is the same
        // for all three kinds.
        item.setTextBackgroundColor(context.getResources().getColor(R.color.collage_new_text_bg_color));
        return item;
    }

    /**
     * Color items keep the resource id rather than a resolved color, and are labelled "C" + (idx -
     * 1), so idx 2 gives C1.
     */
    protected ColorItem createColorItem(String key, int clrRes, int idx) {
        ColorItem item = new ColorItem();
        item.setContext(context);
        item.setName(key);
        item.setColorResource(clrRes);
        item.setLabelText("C" + (idx - 1));
        item.setLabelShown(true);
        item.setTextColor(Color.WHITE);
        item.setTextBackgroundColor(context.getResources().getColor(R.color.collage_new_text_bg_color));
        return item;
    }

    /**
     * startRes and endRes are color resource ids; the gradient runs from top to bottom.
     */
    protected GradientItem createGradientItem(String key, int startRes, int endRes, int idx) {
        GradientItem item = new GradientItem();
        item.setContext(context);
        item.setName(key);
        // Both colors are resolved now and set into a new GradientDrawable per item; unlike the
        // color labels, idx is used unchanged, so idx 1 gives G1.
        item.setGradient(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{context.getResources().getColor(startRes), context.getResources().getColor(endRes)}));
        item.setLabelText("G" + idx);
        item.setLabelShown(true);
        item.setTextColor(Color.WHITE);
        item.setTextBackgroundColor(context.getResources().getColor(R.color.collage_new_text_bg_color));
        return item;
    }

    @Override
    public BaseTemplateItem getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to getCount() -
        // 1.
        return items.get(position);
    }

}
