package unnamed;

/**
 * A fixed list of pickable items that a picker's adapter reads.
 */
public interface ItemProvider {
    int getCount();

    BaseTemplateItem getItem(int position);
}
