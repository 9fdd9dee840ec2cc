/*
 * Builds the collage templates for a photo count from the LAYOUTS table, parsing each cell string
 * into four grid numbers and multiplying them by GRID to get layout units. When one photo's size
 * is given, an extra template matching that photo's shape is put first. Photo counts outside 1 to
 * 9 get no templates from the table.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates for a number of photos. Each layout is a list of cells "left top right bottom"
 * on a 12 x 12 grid over the square collage.
 */
public class TemplateSource {
    /**
     * 3060 / 12 = 255, so the cell "6 0 12 12" becomes the rectangle 1530, 0, 3060, 3060.
     */
    private static final int GRID = LayoutItem.SIZE / 12;
    private static final int INNER_WIDTH = 20;
    private static final int OUTER_WIDTH = 20;

    /**
     * The outer index is the photo count, with an empty entry 0 so the index and count match; each
     * inner array is one template and each string one cell.
     */
    private static final String[][][] LAYOUTS = {
            {},
            {{"0 0 12 12"}, {"0 2 12 10"}, {"2 0 10 12"}},
            {{"0 0 6 12", "6 0 12 12"}, {"0 0 12 6", "0 6 12 12"}, {"0 0 8 12", "8 0 12 12"}},
            {{"0 0 4 12", "4 0 8 12", "8 0 12 12"}, {"0 0 12 4", "0 4 12 8", "0 8 12 12"},
                    {"0 0 6 12", "6 0 12 6", "6 6 12 12"}, {"0 0 12 6", "0 6 6 12", "6 6 12 12"}},
            {{"0 0 6 6", "6 0 12 6", "0 6 6 12", "6 6 12 12"}, {"0 0 3 12", "3 0 6 12", "6 0 9 12", "9 0 12 12"},
                    {"0 0 8 12", "8 0 12 4", "8 4 12 8", "8 8 12 12"}},
            {{"0 0 6 6", "6 0 12 6", "0 6 4 12", "4 6 8 12", "8 6 12 12"},
                    {"0 0 6 12", "6 0 9 6", "9 0 12 6", "6 6 9 12", "9 6 12 12"}},
            {{"0 0 4 6", "4 0 8 6", "8 0 12 6", "0 6 4 12", "4 6 8 12", "8 6 12 12"},
                    {"0 0 6 4", "6 0 12 4", "0 4 6 8", "6 4 12 8", "0 8 6 12", "6 8 12 12"}},
            {{"0 0 4 4", "4 0 8 4", "8 0 12 4", "0 4 12 8", "0 8 4 12", "4 8 8 12", "8 8 12 12"},
                    {"0 0 3 6", "3 0 6 6", "6 0 9 6", "9 0 12 6", "0 6 4 12", "4 6 8 12", "8 6 12 12"}},
            {{"0 0 3 6", "3 0 6 6", "6 0 9 6", "9 0 12 6", "0 6 3 12", "3 6 6 12", "6 6 9 12", "9 6 12 12"},
                    {"0 0 6 3", "6 0 12 3", "0 3 6 6", "6 3 12 6", "0 6 6 9", "6 6 12 9", "0 9 6 12", "6 9 12 12"}},
            {{"0 0 4 4", "4 0 8 4", "8 0 12 4", "0 4 4 8", "4 4 8 8", "8 4 12 8", "0 8 4 12", "4 8 8 12", "8 8 12 12"}},
    };

    private final List<TemplateResource> templates = new ArrayList<TemplateResource>();

    public TemplateSource(Context context, int photoCount) {
        // Width and height zero skip the fitted single-photo template.
        this(context, photoCount, 0, 0);
    }

    /**
     * With one photo of known size, the first template is a single cell in the photo's own
     * aspect ratio, centred in the collage.
     */
    public TemplateSource(Context context, int photoCount, int photoWidth, int photoHeight) {
        if (photoCount == 1 && photoWidth > 0 && photoHeight > 0) {
            TemplateResource fitted = new TemplateResource();
            fitted.setName("template_1_photo");
            int w = LayoutItem.SIZE;
            int h = LayoutItem.SIZE;
            // For a 4000 x 3000 photo, h = 3060 * 3000 / 4000 = 2295 and w stays 3060; a square or
            // portrait photo takes the else branch and narrows w instead.
            if (photoWidth > photoHeight) {
                h = LayoutItem.SIZE * photoHeight / photoWidth;
            } else {
                w = LayoutItem.SIZE * photoWidth / photoHeight;
            }
            // Centres the cell: in the example l = 0 and t = (3060 - 2295) / 2 = 382.
            int l = (LayoutItem.SIZE - w) / 2;
            int t = (LayoutItem.SIZE - h) / 2;
            fitted.getItems().add(new LayoutItem(l, t, l + w, t + h, INNER_WIDTH, OUTER_WIDTH));
            templates.add(fitted);
        }
        // LAYOUTS has 10 entries, so only counts 1 to 9 are read from it.
        if (photoCount >= 1 && photoCount < LAYOUTS.length) {
            for (int i = 0; i < LAYOUTS[photoCount].length; i++) {
                TemplateResource res = new TemplateResource();
                // Names follow template_<count>_<index>; the fitted template has its own name, so
                // these indices stay the same with or without it.
                res.setName("template_" + photoCount + "_" + i);
                for (String cell : LAYOUTS[photoCount][i]) {
                    // Cells are separated by single spaces into exactly four numbers: left, top,
                    // right, bottom.
                    String[] v = cell.split(" ");
                    res.getItems().add(new LayoutItem(Integer.parseInt(v[0]) * GRID, Integer.parseInt(v[1]) * GRID,
                            Integer.parseInt(v[2]) * GRID, Integer.parseInt(v[3]) * GRID, INNER_WIDTH, OUTER_WIDTH));
                }
                templates.add(res);
            }
        }
    }

    public int getCount() {
        return templates.size();
    }

    /** The template at index, or null when there is none. */
    public TemplateResource getTemplate(int index) {
        // An index out of range gives null rather than an exception.
        if (index < 0 || index >= templates.size()) {
            return null;
        }
        return templates.get(index);
    }
}
