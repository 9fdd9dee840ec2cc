/*
 * Builds one horizontally scrolling row of image cells, one per entry of FRAME_IDS, and pairs each
 * cell with a FrameTemplate named "ori" for index 0 and "frame_" plus the index otherwise. A tap
 * first gives the cell's position to the TemplateSelector and then passes that cell's
 * FrameTemplate to the FrameSelectCallback, if one is set. release() drops the selector, removes
 * the cells and clears the listener.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vbl.photogridcollagemixer.R;

/**
 * A strip of the frames that ship with the app, "ori" (no frame) first. A tap reports the frame.
 */
public class FramePanelView extends HorizontalScrollView {
    private static final int[] FRAME_IDS = {R.drawable.frame_ori, R.drawable.frame_1, R.drawable.frame_2,
            R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6};

    private final LinearLayout row;
    private TemplateSelector selector;
    private FrameSelectCallback listener;

    public interface FrameSelectCallback {
        void onFrameSelected(BaseTemplateItem frame);
    }

    public FramePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.collage_panel_bg));
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selector = new TemplateSelector(row);
        // 56 dp is converted by hand, and pad is a tenth of it in integer division, so each square
        // cell is size + 2 * pad: at density 2 that is 112 px plus 11 px on each side, 134 px.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        int pad = size / 10;
        for (int i = 0; i < FRAME_IDS.length; i++) {
            final int position = i;
            final FrameTemplate frame = new FrameTemplate(i == 0 ? "ori" : "frame_" + i, FRAME_IDS[i]);
            ImageView cell = new ImageView(context);
            cell.setImageResource(FRAME_IDS[i]);
            cell.setScaleType(ImageView.ScaleType.FIT_XY);
            cell.setPadding(pad, pad, pad, pad);
            cell.setBackgroundResource(R.drawable.collage_item_selector);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selector gets the position whether or not a listener is set.
                    selector.setSelectedPosition(position);
                    if (listener != null) {
                        listener.onFrameSelected(frame);
                    }
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(size + 2 * pad, size + 2 * pad));
        }
    }

    public void setOnTemplateFrameSelectorListener(FrameSelectCallback listener) {
        this.listener = listener;
    }

    /**
     * After this the row holds no cells, so no click can reach the nulled selector or listener,
     * and no method here rebuilds the row.
     */
    public void release() {
        if (selector != null) {
            selector.release();
            selector = null;
        }
        row.removeAllViews();
        listener = null;
    }
}
