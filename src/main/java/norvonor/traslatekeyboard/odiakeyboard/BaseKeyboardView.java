/*
 * Routes KeyboardView's long-press hook through onLongPressKey, which subclasses can override; by
 * default it falls back to KeyboardView's own handling.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * Keyboard view whose long presses go through onLongPressKey.
 */
public class BaseKeyboardView extends KeyboardView {

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        return onLongPressKey(key);
    }

    protected boolean onLongPressKey(Keyboard.Key key) {
        // super calls KeyboardView's version directly, so this does not loop back through
        // onLongPress.
        return super.onLongPress(key);
    }
}
