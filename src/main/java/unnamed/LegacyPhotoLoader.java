package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The photo loader for old platforms: reads the library in an AsyncTask, the same way as
 * PhotoLoader, and calls the PhotoLibraryCallback when it is done.
 */
public class LegacyPhotoLoader {
    private final Context context;
    private PhotoLibraryCallback callback;

    public LegacyPhotoLoader(Context context, LoaderOptions options) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(PhotoLibraryCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new AsyncTask<Void, Void, PhotoLibrary>() {
            @Override
            protected PhotoLibrary doInBackground(Void... params) {
                return PhotoLoader.readLibrary(context);
            }

            @Override
            protected void onPostExecute(PhotoLibrary info) {
                callback.onLibraryLoaded(info);
            }
        }.execute();
    }
}
