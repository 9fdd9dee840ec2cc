/*
 * Keeps two copies of the colours passed in: initialColors for reset(), and colors, which the
 * wheel edits at index editing. select() moves the edited end, highlights its tab, loads that
 * end's colour into the ColorPickerView2 and refreshes the preview. A change on the wheel writes
 * the new colour and refreshes the preview. getGradientDrawable builds a top-to-bottom gradient
 * from a copy of the current pair.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vbl.photogridcollagemixer.R;

/**
 * Dialog content for a two-colour gradient: a preview, a start and an end tab, and a colour wheel
 * that sets the colour of the chosen tab. reset() goes back to the colours it was built with.
 */
public class GradientPickerView extends LinearLayout {

    private final int[] initialColors;
    private final int[] colors;
    private int editing;
    private final View preview;
    private final TextView[] tabs = new TextView[2];
    private final ColorPickerView2 colorPicker;

    /**
     * colors needs at least two entries, because the tabs index 0 and 1 into it, and both arrays
     * are cloned, so the caller's array is never written.
     */
    public GradientPickerView(Context context, int[] colors) {
        super(context);
        setOrientation(VERTICAL);
        initialColors = colors.clone();
        this.colors = colors.clone();

        preview = new View(context);
        addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 60)));

        LinearLayout tabRow = new LinearLayout(context);
        addView(tabRow);
        int[] labels = {R.string.gradient_start, R.string.gradient_end};
        for (int i = 0; i < 2; i++) {
            final int end = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(labels[i]);
            tabs[i].setPadding(20, 20, 20, 20);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(end);
                }
            });
            tabRow.addView(tabs[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        colorPicker = new ColorPickerView2(context, colors[0]);
        colorPicker.setOnColorChangedListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int color) {
                GradientPickerView.this.colors[editing] = color;
                preview.setBackground(getGradientDrawable());
            }
        });
        addView(colorPicker);
        // select(0) runs last because it uses the tabs, the preview and colorPicker, which must
        // already exist.
        select(0);
    }

    private void select(int end) {
        editing = end;
        for (int i = 0; i < 2; i++) {
            tabs[i].setBackgroundColor(i == end ? 0xFF33B5E5 : Color.TRANSPARENT);
        }
        colorPicker.setColor(colors[end]);
        preview.setBackground(getGradientDrawable());
    }

    public Drawable getGradientDrawable() {
        // It passes a copy, so the drawable never receives the live array that the wheel keeps
        // writing into.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.clone());
    }

    public void reset() {
        // Copies into the existing array because colors is final, then select(0) reloads the wheel
        // and the preview from it.
        System.arraycopy(initialColors, 0, colors, 0, colors.length);
        select(0);
    }
}
