package unnamed;

public interface PhotoLibraryCallback {
    /**
     * Receives the photo library once it has been read.
     */
    public void onLibraryLoaded(PhotoLibrary library);
}
