package unnamed;

import android.content.Context;

import vbl.photogridcollagemixer.R;

/**
 * The free collage's common panel, with its seven tools: 0 white background, 1 aspect ratio,
 * 2 background blur, 3 gradient, 4 photo shadow, 5 reset, 6 sticker shadow.
 */
public class CommonPanelView extends CommonBarView {
    private CommonClickListener toolListener;

    public interface CommonClickListener {
        void onToolSelected(int toolType);
    }

    public CommonPanelView(Context context) {
        super(context, new int[]{0, 1, 2, 3, 4, 5, 6}, new int[]{R.string.common_white, R.string.common_ratio,
                R.string.common_blur, R.string.common_gradient, R.string.common_shadow, R.string.common_reset,
                R.string.common_sticker_shadow});
    }

    @Override
    protected void onButtonClicked(int code) {
        if (toolListener != null) {
            toolListener.onToolSelected(code);
        }
    }

    public void setOnCommonClickedListener(CommonClickListener listener) {
        this.toolListener = listener;
    }
}
