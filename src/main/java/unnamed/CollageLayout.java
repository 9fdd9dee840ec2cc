package unnamed;

import java.util.List;

/**
 * The cells of a collage in a 3060-unit square layout space, with the layout's corner radius
 * and frame width.
 */
public interface CollageLayout {

    List<LayoutItem> getItems();

    float getRadius();

    int getFrameWidth();
}
