/*
 * Builds a horizontal bar of equal-width text buttons from parallel arrays of codes and label
 * resources, and reports a tapped button's code to one CommonClickedListener. The public
 * constructor supplies the four default codes. The protected one lets a subclass pass its own
 * arrays and override onButtonClicked to send the codes somewhere else.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vbl.photogridcollagemixer.R;

/**
 * The common panel: one button per collage-wide tool, each reporting its code. Codes: 0 no
 * shadow, 1 aspect ratio, 3 gradient background, 4 shadow size.
 */
public class CommonBarView extends LinearLayout {
    private CommonClickedListener listener;

    public interface CommonClickedListener {
        void onCommonClicked(int type);
    }

    public CommonBarView(Context context) {
        this(context, new int[]{0, 1, 3, 4}, new int[]{R.string.common_no_shadow, R.string.common_ratio,
                R.string.common_gradient, R.string.common_shadow});
    }

    /**
     * codes and labels are read pairwise by index, so labels must be at least as long as codes or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    protected CommonBarView(Context context, int[] codes, int[] labels) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.collage_panel_bg));
        for (int i = 0; i < codes.length; i++) {
            final int code = codes[i];
            TextView button = new TextView(context);
            button.setText(labels[i]);
            button.setTextColor(getResources().getColor(R.color.collage_panel_text));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClicked(code);
                }
            });
            // Width 0 with weight 1 splits the bar's width evenly among the buttons.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    protected void onButtonClicked(int code) {
        if (listener != null) {
            listener.onCommonClicked(code);
        }
    }

    public void setOnCommonClickedListener(CommonClickedListener listener) {
        this.listener = listener;
    }
}
