package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The photo loader for old platforms: reads the library in an AsyncTask, the same way as
 * PhotoLoader, and calls the ItemCallback when it is done.
 */
public class LegacyPhotoLoader {
    private final Context context;
    private ItemCallback callback;

    public LegacyPhotoLoader(Context context, LoaderOptions options) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new AsyncTask<Void, Void, BackgroundInfo>() {
            @Override
            protected BackgroundInfo doInBackground(Void... params) {
                return PhotoLoader.readLibrary(context);
            }

            @Override
            protected void onPostExecute(BackgroundInfo info) {
                callback.onItemChosen(info);
            }
        }.execute();
    }
}
