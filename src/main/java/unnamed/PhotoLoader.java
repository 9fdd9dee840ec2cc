package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's photos from MediaStore on a background thread, groups them by folder into
 * AppConfig.loadedInfo and then calls the PhotoLibraryCallback on the main thread. init makes a fresh
 * shared instance and destroy drops it.
 */
public class PhotoLoader {
    private static PhotoLoader instance;
    private final Context context;
    private PhotoLibraryCallback callback;

    private PhotoLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context, LoaderOptions options) {
        instance = new PhotoLoader(context);
    }

    public static PhotoLoader getInstance() {
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public void setCallback(PhotoLibraryCallback callback) {
        this.callback = callback;
    }

    public void startLoad() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PhotoLibrary info = readLibrary(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLibraryLoaded(info);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads every image, newest first, groups them by the folder that holds the file (folders in
     * the order of their newest photo) and stores the result in AppConfig.loadedInfo, which is
     * therefore never null, also with no photos.
     */
    static PhotoLibrary readLibrary(Context context) {
        LinkedHashMap<String, List<GridItem>> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = new File(path).getParent();
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<GridItem>());
                }
                folders.get(folder).add(new GridItem(path));
            }
            cursor.close();
        }
        AppConfig.loadedInfo = new PhotoLibrary(new ArrayList<>(folders.values()));
        return AppConfig.loadedInfo;
    }
}
