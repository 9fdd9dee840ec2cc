// Stands in for the colour-picker library's OnColorChangedListener (renamed here): told of each colour the user picks.
package unnamed;

public interface ColorChangeListener {

    void onColorChanged(int selectedColor);
}
