package unnamed;

import android.view.ViewGroup;

/**
 * Selection highlight for a horizontal menu row: the cell at the selected position is in the
 * selected state, all others are not.
 */
public class TemplateSelector {
    private ViewGroup row;

    public TemplateSelector(ViewGroup row) {
        this.row = row;
    }

    public void setSelectedPosition(int position) {
        if (row == null) {
            return;
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == position);
        }
    }

    public void release() {
        row = null;
    }
}
