/*
 * Feeds a ListView with one row per photo folder of a PhotoLibrary. setData takes the library's
 * folder lists and release swaps in an empty list, and each then calls notifyDataSetChanged so the
 * list redraws. getView fills a row from the folder's first photo and starts a thumbnail load for
 * it, tagging the cover ImageView with a string built from that photo's path so the decoded image
 * can be matched to its row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vbl.photogridcollagemixer.R;

/**
 * One row per photo folder: the newest photo as cover, the folder's name and its photo count.
 * Each item is that folder's list of photos.
 */
public class PhotoFolderAdapter extends BaseAdapter {
    private final Context context;
    private ListView listView;
    private List<List<GridItem>> folders = new ArrayList<>();

    public PhotoFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list the rows sit in, where a cover decoded later finds its row by tag.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setData(PhotoLibrary info) {
        folders = info.getItems();
        notifyDataSetChanged();
    }

    public void release() {
        // An empty list rather than null, so getCount and getView keep working after release.
        folders = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.photo_folder_item, parent, false);
        }
        List<GridItem> folder = folders.get(position);
        // readLibrary lists each folder's photos newest first and creates a folder only when
        // adding a photo to it, so get(0) is the newest photo and exists.
        String coverPath = folder.get(0).getImagePath();
        ((TextView) row.findViewById(R.id.folder_name)).setText(new File(coverPath).getParentFile().getName());
        ((TextView) row.findViewById(R.id.folder_count)).setText(String.valueOf(folder.size()));
        ImageView cover = row.findViewById(R.id.folder_cover);
        // A recycled row gets a new tag here, so a cover still loading for its previous folder no
        // longer matches it.
        String tag = "FolderCover" + coverPath;
        cover.setTag(tag);
        // Cleared first so a recycled row does not show the previous folder's cover while the new
        // one loads.
        cover.setImageBitmap(null);
        // Without a list view from setListView, the row itself is passed as the place to look up
        // the tag.
        GridItemView.loadThumbnail(coverPath, parent.getWidth(), listView != null ? listView : row, tag);
        return row;
    }
}
