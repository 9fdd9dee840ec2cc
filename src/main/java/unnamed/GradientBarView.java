/*
 * Builds a bar 60 dp high: a close label on the left, then a horizontally scrolling strip of 44 dp
 * swatches, one per colour pair in GRADIENTS. Tapping a swatch builds a fresh GradientItem with
 * the view's context and a new top-to-bottom GradientDrawable of the same pair, and passes it to
 * onGradientChanged. The close label calls onGradientCleared instead. Both taps do nothing while
 * no listener is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vbl.photogridcollagemixer.R;

/**
 * A strip of gradient presets with a close control. A tapped preset is handed on as a GradientItem.
 */
public class GradientBarView extends LinearLayout {

    /**
     * Each row is a start and an end ARGB colour, drawn from top to bottom.
     */
    private static final int[][] GRADIENTS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFF6D365, 0xFFFDA085}, {0xFF43E97B, 0xFF38F9D7}, {0xFF4FACFE, 0xFF00F2FE},
            {0xFFFA709A, 0xFFFEE140}, {0xFF30CFD0, 0xFF330867}, {0xFF000000, 0xFFFFFFFF},
            {0xFFFF0000, 0xFF0000FF}};

    public interface GradientBgChangedListener {
        void onGradientChanged(BaseTemplateItem item);

        void onGradientCleared();
    }

    private GradientBgChangedListener listener;

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF222222);
        // The view sets its own layout params, and a parent that adds it with other params
        // replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 60)));
        int size = DisplayUtil.dpToPx(context, 44);
        int margin = DisplayUtil.dpToPx(context, 4);

        TextView close = new TextView(context);
        close.setText(R.string.tool_close);
        close.setTextColor(Color.WHITE);
        close.setPadding(margin * 2, 0, margin * 2, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGradientCleared();
                }
            }
        });
        addView(close);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout strip = new LinearLayout(context);
        scroll.addView(strip);
        // Width 0 with weight 1 gives the scroll view whatever width the close label leaves.
        addView(scroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        for (final int[] colors : GRADIENTS) {
            View swatch = new View(context);
            swatch.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            strip.addView(swatch, lp);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        GradientItem item = new GradientItem();
                        item.setContext(getContext());
                        // A new drawable is built for each tap, so the item and the swatch never
                        // hold the same Drawable instance, whose bounds and state either of them
                        // could change.
                        item.setGradient(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
                        listener.onGradientChanged(item);
                    }
                }
            });
        }
    }

    public void setOnGradientBgChangedListener(GradientBgChangedListener listener) {
        this.listener = listener;
    }
}
