package unnamed;

/**
 * Where BitmapSaver puts a file.
 */
public enum StorageDir {
    /** The app's own folder inside the public Pictures directory. */
    PICTURESAPPDIR
}
