package unnamed;

/**
 * An image background (an asset or a cached file), tiled or stretched by its ImageMode.
 */
public class AssetBackgroundRes extends ImageItem {
}
