package vbl.photogridcollagemixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The template screen's filter strip: FC_LibCollageViewSelectorFilterFrame whose taps filter
 * TemplateCollageActivity's selected cell and whose close button commits the result there.
 */
public class FC_LibCollageViewSelectorFilter extends FC_LibCollageViewSelectorFilterFrame {

    public FC_LibCollageViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeButton.setOnClickListener(new CloseListener());
    }

    @Override
    void applyFilter(int position) {
        TemplateCollageActivity.templateView.applyEffectAtPosition(position);
    }

    /**
     * Ends the strip: the filtered result replaces the selected photo in the bitmap list.
     */
    class CloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TemplateCollageActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
            if (FC_TemplateViewFrame.activeOverlay != null) {
                FC_TemplateViewFrame.activeOverlay.release();
                TemplateCollageActivity.templateView.panelListener.onPanelHidden(FC_TemplateViewFrame.activeOverlay);
                FC_TemplateViewFrame.activeOverlay = null;
            }
            for (int i = 0; i < TemplateCollageActivity.bitmapList.size(); i++) {
                if (TemplateCollageActivity.bitmapList.get(i) == TemplateCollageActivity.templateView.getSelBitmap()) {
                    TemplateCollageActivity.bitmapList.set(i, FC_TemplateViewFrame.filterResultBitmap);
                }
            }
            FC_TemplateViewFrame.selectedBitmap = TemplateCollageActivity.templateView.getSelBitmap();
        }
    }
}
