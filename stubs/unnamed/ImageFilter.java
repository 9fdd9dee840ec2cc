// Stands in for the GPU image-filter library's base filter (one OpenGL shader pass). The renderer is not
// rebuilt: the stand-in filters only keep the parameters they are given, and FilterRenderer copies the picture.
package unnamed;

public class ImageFilter {
}
