// Stands in for the GPU image-filter library's Sobel edge-detection filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SobelEdgeDetectionFilter extends ImageFilter {
}
