package unnamed;

import java.util.List;

/**
 * The device's photo library grouped by folder: each item is one folder's list of photos, newest
 * first.
 */
public class PhotoLibrary {
    private final List<List<GridItem>> items;

    public PhotoLibrary(List<List<GridItem>> items) {
        this.items = items;
    }

    public List<List<GridItem>> getItems() {
        return items;
    }
}
