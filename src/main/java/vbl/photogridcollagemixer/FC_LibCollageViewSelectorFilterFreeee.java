/*
 * Provides the free-collage filter strip, where each row is built from effectIcons and effectNames
 * at one index and, when tapped, marks filterChosen and passes that index on. The close button
 * commits the result: it writes FC_FreeView.shownBitmap into every FC_FreeCollageActivity.bitmaps
 * slot that holds the selected photo's current bitmap. It then records FC_FreeView.savedBitmap and
 * hides the strip. Its static fields, and the statics it reads, are shared with FC_FreeView and
 * FC_FreeCollageActivity, so freeView and selectedPhoto must be set before a tap or a close.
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

/**
 * Filter thumbnail strip for the free collage. It has the same icons, names and cropping as
 * FC_LibCollageViewSelectorFilterFrame but sends taps to
 * FC_FreeCollageActivity.freeView.setFilter.
 */
public class FC_LibCollageViewSelectorFilterFreeee extends FrameLayout {

    /**
     * Static like filterList, so the last constructed instance's view wins. Tapping it keeps the
     * chosen filter and hides the strip.
     */
    public static ImageView closeButton;

    /**
     * Two parallel lists, one of names and one of items of any type; the private constructor lets
     * only the enclosing class create it.
     */
    static class FilterHolder {
        public List<String> names = new LinkedList<String>();
        public List<Object> items = new LinkedList<Object>();

        private FilterHolder() {
        }
    }

    public static final Integer[] effectIcons = {R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7,R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10, R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13,R.drawable.effect_14, R.drawable.effect_15, R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18, R.drawable.effect_19,R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22, R.drawable.effect_20, R.drawable.effect_22, R.drawable.effect_23,R.drawable.effect_24, R.drawable.effect_25, R.drawable.effect_26, R.drawable.effect_27, R.drawable.effect_28, R.drawable.effect_29,R.drawable.effect_30, R.drawable.effect_31, R.drawable.effect_32, R.drawable.effect_33, R.drawable.effect_34, R.drawable.effect_35,R.drawable.effect_36, R.drawable.effect_37, R.drawable.effect_38, R.drawable.effect_39, R.drawable.effect_40, R.drawable.effect_41,R.drawable.effect_42, R.drawable.effect_43, R.drawable.effect_44, R.drawable.effect_45, R.drawable.effect_46, R.drawable.effect_47,R.drawable.effect_48, R.drawable.effect_49, R.drawable.effect_50, R.drawable.effect_51, R.drawable.effect_52, R.drawable.effect_53,R.drawable.effect_54, R.drawable.effect_55, R.drawable.effect_56, R.drawable.effect_57}; //effects images
    /**
     * Static, so each constructed instance replaces it with its own list view.
     */
    public static HorizontalListView filterList;
    /**
     * Static flag that any row tap sets to true, shared across instances.
     */
    public static boolean filterChosen = false;
    /**
     * Indexed with the same position as effectIcons, so it must be at least as long, or getView
     * throws for the later rows.
     */
    String effectNames[] = {"Normal", "1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo", "LordKelvin", "Nashville", "Rise", "Sierra", "sutro", "Toaster", "Valencia", "Walden", "Xproll", "Contrast", "Invert", "Pixelation", "Hue", "Gamma", "Sepia", "Grayscale", "Sharpness", "SobelEdgeDetection", "Emboss", "Posterize", "GroupedFilters", "Saturation", "Exposure", "HighlightShadow", "Monochrome", "Vignette", "ToneCurve", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Blend", "Lookup"};  //effects Names

    FilterHolder holder = new FilterHolder();
    /**
     * Holds the 130-pixel thumbnail from setSrcBitmap, which may be null or the uncropped source.
     */
    private Bitmap srcBitmap;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return effectIcons.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position only, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and filled from both arrays at this position.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, null);
            ImageView iconView = view.findViewById(R.id.imageView_filter);
            TextView nameView = view.findViewById(R.id.effect_name);
            nameView.setText(effectNames[position]);
            iconView.setImageResource(effectIcons[position]);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterChosen = true;
                    // The row index goes to the free view unchanged, so its filter order must
                    // follow these arrays.
                    FC_FreeCollageActivity.freeView.setFilter(position);
                }
            });
            return view;
        }
    };
    /**
     * Same wiring as the template strip but with its own layout; the list and close views must
     * exist in that layout under the shared ids, or findViewById returns null.
     */
    public FC_LibCollageViewSelectorFilterFreeee(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_lib_collage_sel_filter_freeee, this, true);

        filterList = findViewById(R.id.horizontalListView2);
        closeButton = findViewById(R.id.ivCloseEffect);

        filterList.setAdapter(FC_LibCollageViewSelectorFilterFreeee.this.adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the activity's OK buttons: the photo's slot takes the filter result.
                for (int i = 0; i < FC_FreeCollageActivity.bitmaps.size(); i++) {
                    // Identity comparison: only slots holding the exact current bitmap instance
                    // are swapped, every one of them is, and none is if that instance is absent.
                    if (FC_FreeCollageActivity.bitmaps.get(i) == FC_FreeView.selectedPhoto.current())
                        FC_FreeCollageActivity.bitmaps.set(i, FC_FreeView.shownBitmap);
                }
                // current() is read again after the loop, so savedBitmap is the selected photo's
                // bitmap at close time.
                FC_FreeView.savedBitmap = FC_FreeView.selectedPhoto.current();
                // Unlike the template strip, this handler hides the strip itself.
                FC_LibCollageViewSelectorFilterFreeee.this.setVisibility(View.GONE);
            }
        });

    }

    // Scales the bitmap so its shorter side matches size and crops the centred square;
    // bitmaps not larger than size on both sides are returned unchanged.
    public static Bitmap centerCropSquare(Bitmap source, int size) {
        Bitmap result = null;
        // A null source or a non-positive size returns null without any work.
        if ((source != null) && (size > 0)) {
            int width = source.getWidth();
            int height = source.getHeight();
            if ((width > size) && (height > size)) {
                // For example, a 300x500 portrait with size 130 gives longSide = 65000 / 300 = 216.
                // It is scaled to 130x216 and cropped at y = (216 - 130) / 2 = 43.
                int longSide = size * Math.max(width, height) / Math.min(width, height);
                int scaledWidth;
                int scaledHeight;
                // Landscape puts longSide on the width, while portrait and square put it on the
                // height; for a square, longSide equals size.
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
                    // For a landscape 400x300 at size 130, the scaled 173x130 bitmap is cropped at
                    // x = 21, y = 0.
                    result = Bitmap.createBitmap(tempBitmap, (scaledWidth - size) / 2, (scaledHeight - size) / 2, size, size);
                    // The intermediate scaled bitmap is recycled once the square has been cut from
                    // it.
                    tempBitmap.recycle();

                } catch (Exception e) {
                    // Any exception during scaling or cropping returns null, the same as invalid
                    // input.
                    result = null;
                }
            } else {
                // The caller gets back the same object here, so recycling the result also recycles
                // the caller's source.
                result = source;
            }
        }

        return result;
    }


    public void setSrcBitmap(Bitmap bitmap) {
        // Stores a centred 130-pixel crop for the thumbnail; smaller input is kept as is, and null
        // input is stored as null.
        this.srcBitmap = centerCropSquare(bitmap, 130);
    }
}
