/*
 * Horizontal scroll view holding a single LinearLayout row. setManager fills the row with one
 * ImageView per template of a TemplateSource, each showing a thumbnail drawn by createThumb. A tap
 * marks that cell selected through TemplateSelector and passes the thumbnail and template to the
 * listener. The thumbnails are kept in a list so release can recycle them after the cells are
 * removed and the selector is dropped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import vbl.photogridcollagemixer.R;

/**
 * A strip of template thumbnails for the current photo count. A tap reports the template.
 */
public class TemplatePanel extends HorizontalScrollView {
    private final LinearLayout row;
    private TemplateChangedListener listener;
    private TemplateSelector selector;
    private final List<Bitmap> thumbs = new ArrayList<Bitmap>();

    public interface TemplateChangedListener {
        void onTemplateChanged(Bitmap thumb, BaseTemplateItem item);
    }

    public TemplatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.collage_panel_bg));
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selector = new TemplateSelector(row);
    }

    /** A white square with the template's cells in grey. */
    static Bitmap createThumb(CollageLayout layout, int size) {
        Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // Converts layout units to thumbnail pixels; with size 168, s is 168 / 3060, about 0.055,
        // so a cell edge at 20 layout units lands near 1.1 px.
        float s = (float) size / LayoutItem.SIZE;
        for (LayoutItem item : layout.getItems()) {
            // Ratio 1 because the thumbnail is square like the 3060 x 3060 layout space.
            Rect r = item.getBounds(1f);
            canvas.drawRect(r.left * s, r.top * s, r.right * s, r.bottom * s, paint);
        }
        return thumb;
    }

    public void setManager(TemplateSource source) {
        row.removeAllViews();
        // 56 dp in pixels with a tenth of it as padding on each side; at density 2 the thumbnail
        // is 112 px, pad 11 px and each cell 134 px square.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        int pad = size / 10;
        // Indices run from 0 to getCount() - 1, so getTemplate never returns null here.
        for (int i = 0; i < source.getCount(); i++) {
            final TemplateResource template = source.getTemplate(i);
            final Bitmap thumb = createThumb(template, size);
            // The list is not emptied here, so thumbnails of an earlier call stay listed and are
            // recycled together by release.
            thumbs.add(thumb);
            // A final copy of the index for the click listener to capture.
            final int position = i;
            ImageView cell = new ImageView(getContext());
            cell.setImageBitmap(thumb);
            cell.setPadding(pad, pad, pad, pad);
            cell.setBackgroundResource(R.drawable.collage_item_selector);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selector.setSelectedPosition(position);
                    if (listener != null) {
                        listener.onTemplateChanged(thumb, template);
                    }
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(size + 2 * pad, size + 2 * pad));
        }
    }

    public void setOnTemplateChangedListener(TemplateChangedListener listener) {
        this.listener = listener;
    }

    public void release() {
        // The null check lets release run more than once; the selector is dropped after the first
        // call.
        if (selector != null) {
            selector.release();
            selector = null;
        }
        row.removeAllViews();
        for (Bitmap b : thumbs) {
            b.recycle();
        }
        thumbs.clear();
    }
}
