package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * One photo of the device's library: the image file's path, which also gives its uri.
 */
public class GridItem {
    private final String imagePath;

    public GridItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The file uri the collage screens open the photo by.
     */
    public Uri getUri() {
        return Uri.fromFile(new File(imagePath));
    }
}
