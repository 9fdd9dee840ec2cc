package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import vbl.photogridcollagemixer.R;

/**
 * Shows one folder's photos in a three-column grid of GridItemView cells and reports a tapped
 * photo to its Callback.
 */
public class PhotoGridFragment extends Fragment {
    private Context context;
    private Callback callback;
    private List<GridItem> photos;
    private ImageGridAdapter adapter;

    public interface Callback {
        public void onPhotoChosen(GridItem item, View view);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sets the photos to show. With update, a grid already on screen is refilled now and its
     * cells replay their animation; otherwise the grid takes them when its view is created.
     */
    public void setPhotos(List<GridItem> photos, boolean update) {
        this.photos = photos;
        if (update && adapter != null) {
            adapter.setItems(photos);
            adapter.animateAll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the grid.
     */
    public void clear() {
        photos = null;
        if (adapter != null) {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.photo_grid_fragment, container, false);
        adapter = new ImageGridAdapter(context);
        int cellSize = container.getWidth() / 3;
        adapter.setCellSize(cellSize, cellSize);
        adapter.setGridView(gridView);
        adapter.setItems(photos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onPhotoChosen((GridItem) adapter.getItem(position), view);
            }
        });
        return gridView;
    }
}
