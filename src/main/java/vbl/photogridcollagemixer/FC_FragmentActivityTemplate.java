package vbl.photogridcollagemixer;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity with the one progress dialog
 * that the screens show while photos decode or a collage is saved.
 */
public class FC_FragmentActivityTemplate extends FragmentActivity {
    private ProgressDialog processDialog;

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
            processDialog.setMessage("Please wait...");
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    /** Called by the photo picker when the device's photos have been loaded. */
    protected void onPhotosLoaded() {
    }
}
