/*
 * Callback for key events, given key code and event, returning a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyListener {
    public boolean onKey(int keyCode, KeyEvent event);

}
