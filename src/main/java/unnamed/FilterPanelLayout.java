package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import vbl.photogridcollagemixer.FC_LibCollageViewSelectorFilterFrame;
import vbl.photogridcollagemixer.FC_TemplateCollageFrameActivity;
import vbl.photogridcollagemixer.R;

/**
 * The filter panel shown for the selected picture: it holds the screen's filter thumbnail strip
 * (the frame screen's strip on the frame screen, the template screen's strip elsewhere), whose
 * taps filter the picture and whose close button ends the panel.
 */
public class FilterPanelLayout extends RelativeLayout {

    public FilterPanelLayout(Context context, Bitmap bitmap) {
        super(context);
        LayoutInflater.from(context).inflate(context instanceof FC_TemplateCollageFrameActivity
                ? R.layout.filter_panel_frame : R.layout.filter_panel_template, this, true);
    }

    public void release() {
        if (getChildAt(0) instanceof FC_LibCollageViewSelectorFilterFrame) {
            ((FC_LibCollageViewSelectorFilterFrame) getChildAt(0)).release();
        }
    }
}
