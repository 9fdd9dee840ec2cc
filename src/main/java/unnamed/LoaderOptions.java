package unnamed;

/**
 * Options handed to the photo loaders. The loaders read every image, newest first, so there is
 * nothing to set.
 */
public class LoaderOptions {
}
