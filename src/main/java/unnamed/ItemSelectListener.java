/*
 * Callback reporting a selected item's position as an int index.
 */
package unnamed;

public interface ItemSelectListener {
    void onItemSelected(int pos);
}
