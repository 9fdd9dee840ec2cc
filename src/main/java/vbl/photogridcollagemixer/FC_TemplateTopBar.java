package vbl.photogridcollagemixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The collage screens' top bar: a back button and a share button that report their action. A
 * screen may take over the back button (R.id.ly_back_container) with its own click listener.
 */
public class FC_TemplateTopBar extends RelativeLayout {
    private TopBarListener listener;

    public enum TopBarAction {
        TOP_BACK, TOP_SHARE
    }

    public interface TopBarListener {
        void onTopBarAction(TopBarAction action);
    }

    public FC_TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.collage_view_template_top_bar, this, true);
        findViewById(R.id.ly_back_container).setOnClickListener(new ActionClickListener(TopBarAction.TOP_BACK));
        findViewById(R.id.ly_share_container).setOnClickListener(new ActionClickListener(TopBarAction.TOP_SHARE));
    }

    /** Fits the buttons to a taller (80 dp) bar. */
    public void adjustLayout() {
        int height = (int) (80 * getResources().getDisplayMetrics().density);
        findViewById(R.id.ly_back_container).getLayoutParams().height = height;
        findViewById(R.id.ly_share_container).getLayoutParams().height = height;
        requestLayout();
    }

    public void setOnTemplateTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }

    class ActionClickListener implements OnClickListener {
        private final TopBarAction action;

        ActionClickListener(TopBarAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTopBarAction(action);
            }
        }
    }
}
