/*
 * Supplies GridItemView cells for a GridView: getView reuses or creates a cell, slides it in
 * vertically, records it in animatedViews and binds the item at the configured cell size. setItems
 * and setCellSize are read on every bind, and setGridView, when called, also tags each cell's
 * image view and passes it the GridView. animateAll later walks every cell recorded so far.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vbl.photogridcollagemixer.R;

public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    List<GridItem> items;
    /**
     * Used as a set of every cell bound so far; key and value are the same view.
     */
    HashMap<GridItemView, GridItemView> animatedViews = new HashMap<>();
    private LayoutInflater inflater;
    private GridView gridView = null;
    private AbsListView.LayoutParams layoutParams;
    private int cellHeight = 0;
    private int cellWidth = 0;
    private List<String> loadedKeys = new ArrayList<>();
    /**
     * Not assigned anywhere in this class, so it keeps its default of 0.
     */
    private int firstVisible;

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Calls release() on every recorded cell but playAnimation() only on the first one the map
     * yields, and HashMap iteration order is not defined.
     */
    public void animateAll() {
        boolean animated = false;
        for (GridItemView view : animatedViews.keySet()) {
            view.release();
            if (!animated) {
                animated = true;
                view.playAnimation();
            }
        }
    }

    public void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setItems(List<GridItem> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridItem item = items.get(position);
        final View view;
        if (convertView == null) {
            view = new GridItemView(context);
        } else {
            view = convertView;
        }
        // With firstVisible at 0 no position falls below it, so each cell starts 500 px lower and
        // slides up to its place over 300 ms.
        view.setTranslationY(firstVisible <= position ? 500.0f : -500.0f);
        view.animate().setInterpolator(new DecelerateInterpolator(1.0f)).translationY(0.0f).setDuration(300L).setListener(null);

        GridItemView gridItemView = (GridItemView) view;
        if (animatedViews.get(gridItemView) == null) {
            animatedViews.put(gridItemView, gridItemView);
        }
        // Tagging the image and handing over the GridView happen only after setGridView has
        // supplied one.
        if (gridView != null) {
            gridItemView.findViewById(R.id.imgView).setTag("GridViewImageView" + item.getImagePath());
            gridItemView.setGridView(gridView);
        }
        gridItemView.bind(item, cellWidth, cellHeight);

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
