/*
 * Shows a horizontally scrolling strip of filter thumbnails for the template collage and routes
 * taps to the collage view. The adapter builds each row from effectIcons and effectNames at the
 * same index. On a tap it sets the static filterChosen flag and hands that index to
 * FC_TemplateCollageFrameActivity.collageView.applyEffectAtPosition. The close button ends the
 * session: it releases the active overlay, swaps the filter result into
 * FC_TemplateCollageFrameActivity.collageBitmaps and updates FC_TemplateViewFrame.selectedBitmap.
 * closeButton, filterList and filterChosen are static, so they are shared across instances and
 * with other classes that read them.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import java.util.LinkedList;
import java.util.List;

public class FC_LibCollageViewSelectorFilterFrame extends FrameLayout {

    /**
     * Static, so each new instance overwrites it with its own close view, and the last one
     * constructed wins.
     */
    public static ImageView closeButton;
    /**
     * Drives getCount, so it sets how many rows the strip shows; position i here pairs with
     * effectNames[i] and with the i-th entry added by registerFilters.
     */
    public static final Integer[] effectIcons = {R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7, R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10, R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13, R.drawable.effect_14, R.drawable.effect_15, R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18, R.drawable.effect_19, R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22, R.drawable.effect_20, R.drawable.effect_22, R.drawable.effect_23, R.drawable.effect_24, R.drawable.effect_25, R.drawable.effect_26, R.drawable.effect_27, R.drawable.effect_28, R.drawable.effect_29, R.drawable.effect_30, R.drawable.effect_31, R.drawable.effect_32, R.drawable.effect_33, R.drawable.effect_34, R.drawable.effect_35, R.drawable.effect_36, R.drawable.effect_37, R.drawable.effect_38, R.drawable.effect_39, R.drawable.effect_40, R.drawable.effect_41, R.drawable.effect_42, R.drawable.effect_43, R.drawable.effect_44, R.drawable.effect_45, R.drawable.effect_46, R.drawable.effect_47, R.drawable.effect_48, R.drawable.effect_49, R.drawable.effect_50, R.drawable.effect_51, R.drawable.effect_52, R.drawable.effect_53, R.drawable.effect_54, R.drawable.effect_55, R.drawable.effect_56, R.drawable.effect_57};
    /**
     * Static like closeButton and nulled by release; it is set in the constructor before the
     * adapter is attached.
     */
    public static HorizontalListView filterList;
    /**
     * Static flag that any row tap sets to true, shared by every instance.
     */
    public static boolean filterChosen = false;
    /**
     * Read with the same position as effectIcons in getView, so it must hold at least as many
     * entries, or a row past its end throws ArrayIndexOutOfBoundsException.
     */
    String effectNames[] = {"Normal", "1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo", "LordKelvin", "Nashville", "Rise", "Sierra", "sutro", "Toaster", "Valencia", "Walden", "Xproll", "Contrast", "Invert", "Pixelation", "Hue", "Gamma", "Sepia", "Grayscale", "Sharpness", "SobelEdgeDetection", "Emboss", "Posterize", "GroupedFilters", "Saturation", "Exposure", "HighlightShadow", "Monochrome", "Vignette", "ToneCurve", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Lookup"};
    /**
     * Parallel name and type lists, which stay empty until registerFilters fills them.
     */
    FilterRegistry filterRegistry = new FilterRegistry();
    /**
     * Holds the 130-pixel thumbnail crop made by setSrcBitmap; it may be null or the uncropped
     * source, following the rules of centerCropSquare.
     */
    private Bitmap srcBitmap;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The row count comes from the icon array only.
            return effectIcons.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object; everything is looked up by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row with no parent, then fills its label and icon from
            // the two arrays at this position.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, null);
            ImageView iconView = view.findViewById(R.id.imageView_filter);
            TextView nameView = view.findViewById(R.id.effect_name);
            nameView.setText(effectNames[position]);
            iconView.setImageResource(effectIcons[position]);

            // The listener captures the final position, so a tap marks filterChosen and then
            // applies the filter for that row's own index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterChosen = true;
                    applyFilter(position);
                }
            });
            return view;


        }
    };

    /**
     * Filters the screen's selected picture with the filter at this list position.
     */
    void applyFilter(int position) {
        // The list index is passed as is, so the collage view must read positions in the same
        // order as effectIcons and effectNames.
        FC_TemplateCollageFrameActivity.collageView.applyEffectAtPosition(position);
    }

    /**
     * Inflates the strip layout into this frame, binds the static list and close views, then wires
     * the adapter and close handler; findViewById must run after inflate, or both views would be
     * null.
     */
    public FC_LibCollageViewSelectorFilterFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_lib_collage_sel_filter2, this, true);

        filterList = findViewById(R.id.horizontalListView2);
        closeButton = findViewById(R.id.ivCloseEffect);

        filterList.setAdapter(FC_LibCollageViewSelectorFilterFrame.this.adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bottom sub-function bar again when the strip is closed.
                FC_TemplateCollageFrameActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
                // The overlay is released and reported to panelListener before the static field is
                // cleared, because onPanelHidden receives the overlay reference itself.
                if (FC_TemplateViewFrame.activeOverlay != null) {
                    FC_TemplateViewFrame.activeOverlay.release();
                    FC_TemplateCollageFrameActivity.collageView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                    FC_TemplateViewFrame.activeOverlay = null;
                }
                // Compares by reference, so only slots holding the exact selected bitmap instance
                // are replaced by filterResultBitmap; every such slot is swapped, and none is if
                // the selection is not in the list.
                for (int i = 0; i < FC_TemplateCollageFrameActivity.collageBitmaps.size(); i++) {
                    if (FC_TemplateCollageFrameActivity.collageBitmaps.get(i) == FC_TemplateCollageFrameActivity.collageView.getSelBitmap()) {
                        FC_TemplateCollageFrameActivity.collageBitmaps.set(i, FC_TemplateViewFrame.filterResultBitmap);
                    }
                }
                // Read after the swap, so selectedBitmap tracks whatever getSelBitmap returns at
                // close time.
                FC_TemplateViewFrame.selectedBitmap = FC_TemplateCollageFrameActivity.collageView.getSelBitmap();
            }
        });

    }

    // Scales the bitmap so its shorter side matches size and crops the centred square;
    // bitmaps not larger than size on both sides are returned unchanged.
    public static Bitmap centerCropSquare(Bitmap source, int size) {
        Bitmap result = null;
        // A null source or a size of zero or less skips all work and returns null.
        if ((source != null) && (size > 0)) {
            int width = source.getWidth();
            int height = source.getHeight();
            // If either side is already at or below size, the same instance is returned,
            // possibly not square. Callers cannot assume a size-by-size square or a new bitmap.
            if ((width > size) && (height > size)) {
                // Multiplying before dividing keeps the integer result close. For example, 400x300
                // with size 130 gives longSide = 52000 / 300 = 173, so the image is scaled to
                // 173x130.
                int longSide = size * Math.max(width, height) / Math.min(width, height);
                int scaledWidth;
                int scaledHeight;
                // Landscape takes the long side as its width, while portrait and square go to the
                // else branches. For a square 200x200 at size 130, longSide = 26000 / 200 = 130,
                // so both sides are 130 and no crop offset remains.
                if (width > height) {
                    scaledWidth = longSide;
                } else {
                    scaledWidth = size;
                }
                if (width > height) {
                    scaledHeight = size;
                } else {
                    scaledHeight = longSide;
                }
                try {
                    Bitmap tempBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
                    // The offsets centre the crop on the longer axis; for the 173x130 case, x =
                    // (173 - 130) / 2 = 21 and y = 0.
                    result = Bitmap.createBitmap(tempBitmap, (scaledWidth - size) / 2, (scaledHeight - size) / 2, size, size);
                    // The scaled copy is only needed for the crop and is released right after it.
                    tempBitmap.recycle();

                } catch (Exception e) {
                    // Any exception during scaling or cropping yields null, the same result as bad
                    // input.
                    result = null;
                }
            } else {
                result = source;
            }
        }

        return result;
    }

    /**
     * Appends one name and one FilterType per line in the same order as effectNames, so index i in
     * both registry lists matches list position i. The registry names carry more detail than the
     * row labels, such as the blend mode. Each call appends again, so calling it twice doubles
     * every entry.
     */
    public void registerFilters() {
        this.filterRegistry.add("normal", FilterType.NORMAL);
        this.filterRegistry.add("1977", FilterType.I_1977);
        this.filterRegistry.add("Amaro", FilterType.I_AMARO);
        this.filterRegistry.add("Brannan", FilterType.I_BRANNAN);
        this.filterRegistry.add("Earlybird", FilterType.I_EARLYBIRD);
        this.filterRegistry.add("Hefe", FilterType.I_HEFE);
        this.filterRegistry.add("Hudson", FilterType.I_HUDSON);
        this.filterRegistry.add("Inkwell", FilterType.I_INKWELL);
        this.filterRegistry.add("Lomo", FilterType.I_LOMO);
        this.filterRegistry.add("LordKelvin", FilterType.I_LORDKELVIN);
        this.filterRegistry.add("Nashville", FilterType.I_NASHVILLE);
        this.filterRegistry.add("Rise", FilterType.I_RISE);
        this.filterRegistry.add("Sierra", FilterType.I_SIERRA);
        this.filterRegistry.add("sutro", FilterType.I_SUTRO);
        this.filterRegistry.add("Toaster", FilterType.I_TOASTER);
        this.filterRegistry.add("Valencia", FilterType.I_VALENCIA);
        this.filterRegistry.add("Walden", FilterType.I_WALDEN);
        this.filterRegistry.add("Xproll", FilterType.I_XPROII);
        this.filterRegistry.add("Contrast", FilterType.CONTRAST);
        this.filterRegistry.add("Invert", FilterType.INVERT);
        this.filterRegistry.add("Pixelation", FilterType.PIXELATION);
        this.filterRegistry.add("Hue", FilterType.HUE);
        this.filterRegistry.add("Gamma", FilterType.GAMMA);
        this.filterRegistry.add("Sepia", FilterType.SEPIA);
        this.filterRegistry.add("Grayscale", FilterType.GRAYSCALE);
        this.filterRegistry.add("Sharpness", FilterType.SHARPEN);
        this.filterRegistry.add("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION);
        this.filterRegistry.add("Emboss", FilterType.EMBOSS);
        this.filterRegistry.add("Posterize", FilterType.POSTERIZE);
        this.filterRegistry.add("GroupedFilters", FilterType.FILTER_GROUP);
        this.filterRegistry.add("Saturation", FilterType.SATURATION);
        this.filterRegistry.add("Exposure", FilterType.EXPOSURE);
        this.filterRegistry.add("HighlightShadow", FilterType.HIGHLIGHT_SHADOW);
        this.filterRegistry.add("Monochrome", FilterType.MONOCHROME);
        this.filterRegistry.add("Vignette", FilterType.VIGNETTE);
        this.filterRegistry.add("ToneCurve", FilterType.TONE_CURVE);
        this.filterRegistry.add("Blend (Difference)", FilterType.BLEND_DIFFERENCE);
        this.filterRegistry.add("Blend (Color Burn)", FilterType.BLEND_COLOR_BURN);
        this.filterRegistry.add("Blend (Color Dodge)", FilterType.BLEND_COLOR_DODGE);
        this.filterRegistry.add("Blend (Darken)", FilterType.BLEND_DARKEN);
        this.filterRegistry.add("Blend (Dissolve)", FilterType.BLEND_DISSOLVE);
        this.filterRegistry.add("Blend (Exclusion)", FilterType.BLEND_EXCLUSION);
        this.filterRegistry.add("Blend (Hard Light)", FilterType.BLEND_HARD_LIGHT);
        this.filterRegistry.add("Blend (Lighten)", FilterType.BLEND_LIGHTEN);
        this.filterRegistry.add("Blend (Add)", FilterType.BLEND_ADD);
        this.filterRegistry.add("Blend (Divide)", FilterType.BLEND_DIVIDE);
        this.filterRegistry.add("Blend (Multiply)", FilterType.BLEND_MULTIPLY);
        this.filterRegistry.add("Blend (Overlay)", FilterType.BLEND_OVERLAY);
        this.filterRegistry.add("Blend (Screen)", FilterType.BLEND_SCREEN);
        this.filterRegistry.add("Blend (Alpha)", FilterType.BLEND_ALPHA);
        this.filterRegistry.add("Blend (Color)", FilterType.BLEND_COLOR);
        this.filterRegistry.add("Blend (Hue)", FilterType.BLEND_HUE);
        this.filterRegistry.add("Blend (Saturation)", FilterType.BLEND_SATURATION);
        this.filterRegistry.add("Blend (Luminosity)", FilterType.BLEND_LUMINOSITY);
        this.filterRegistry.add("Blend (Linear Burn)", FilterType.BLEND_LINEAR_BURN);
        this.filterRegistry.add("Blend (Soft Light)", FilterType.BLEND_SOFT_LIGHT);
        this.filterRegistry.add("Blend (Subtract)", FilterType.BLEND_SUBTRACT);
        this.filterRegistry.add("Blend (Chroma Key)", FilterType.BLEND_CHROMA_KEY);
        this.filterRegistry.add("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);
    }

    public void release() {

        // Clears the static reference, which affects every instance because filterList is shared.
        if (filterList != null) {
            filterList = null;
        }
    }

    public void setSrcBitmap(Bitmap bitmap) {
        // Crops to a centred 130-pixel square; sources not larger than that on both sides are
        // stored unchanged.
        this.srcBitmap = centerCropSquare(bitmap, 130);
    }

    /**
     * The declaration order differs from the strip's order, so a constant's ordinal is not a list
     * position; FilterRegistry holds the mapping from position to type.
     */
    enum FilterType {
        NORMAL,

        CONTRAST,

        GRAYSCALE,

        SHARPEN,
        SEPIA,
        SOBEL_EDGE_DETECTION,
        FILTER_GROUP,
        EMBOSS,
        POSTERIZE,

        GAMMA,
        BRIGHTNESS,

        INVERT,

        HUE,

        PIXELATION,

        SATURATION,

        EXPOSURE,

        HIGHLIGHT_SHADOW,

        MONOCHROME,

        OPACITY,

        RGB,

        WHITE_BALANCE,

        VIGNETTE,

        TONE_CURVE,

        BLEND_COLOR_BURN,

        BLEND_COLOR_DODGE,

        BLEND_DARKEN,

        BLEND_DIFFERENCE,

        BLEND_DISSOLVE,

        BLEND_EXCLUSION,

        BLEND_SOURCE_OVER,

        BLEND_HARD_LIGHT,

        BLEND_LIGHTEN,

        BLEND_ADD,

        BLEND_DIVIDE,

        BLEND_MULTIPLY,

        BLEND_OVERLAY,

        BLEND_SCREEN,

        BLEND_ALPHA,

        BLEND_COLOR,

        BLEND_HUE,

        BLEND_SATURATION,

        BLEND_LUMINOSITY,

        BLEND_LINEAR_BURN,

        BLEND_SOFT_LIGHT,

        BLEND_SUBTRACT,

        BLEND_CHROMA_KEY,

        BLEND_NORMAL,

        LOOKUP_AMATORKA,

        I_1977,

        I_AMARO,

        I_BRANNAN,

        I_EARLYBIRD,

        I_HEFE,

        I_HUDSON,

        I_INKWELL,

        I_LOMO,

        I_LORDKELVIN,

        I_NASHVILLE,

        I_RISE,

        I_SIERRA,

        I_SUTRO,

        I_TOASTER,

        I_VALENCIA,

        I_WALDEN,

        I_XPROII;


        FilterType() {
        }
    }

    /**
     * Keeps names and filters as parallel lists; add appends to both, so they stay the same length
     * and share indexes. Its private constructor is reachable only from the enclosing class.
     */
    static class FilterRegistry {
        public List<String> names = new LinkedList<String>();

        public List<FilterType> filters = new LinkedList<FilterType>();

        private FilterRegistry() {
        }

    public void add(String name, FilterType filterType) {
        names.add(name);
        filters.add(filterType);
    }

    }
}
