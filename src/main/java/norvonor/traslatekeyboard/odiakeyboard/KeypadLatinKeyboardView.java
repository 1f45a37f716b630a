/*
 * A keyboard view that passes icon changes to its current keyboard, cast to LatinKeyboard, and
 * turns a long press on the cancel key into a -100 key event. KeyboardUtils.init runs with the
 * context each time a view is constructed. Every setter needs getKeyboard() to return a
 * LatinKeyboard at that moment; otherwise the cast throws.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodSubtype;

public class KeypadLatinKeyboardView extends BaseKeyboardView {

    public KeypadLatinKeyboardView(Context context, AttributeSet attr) {
        super(context, attr);

        KeyboardUtils.init(context);
    }

    @Override
    protected boolean onLongPressKey(Keyboard.Key key) {
        Log.d("Longpressed", "true");
        // On the cancel key, code -100 goes to the action listener. Returning true marks the press
        // as handled, so the base class's long-press behavior is skipped.
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(-100, null);
            return true;
        } else {
            return super.onLongPressKey(key);
        }
    }

    void setBackSpaceIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setBackSpaceIcon(newIcon);
    }

    void setCapsLockIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setCapsLockIcon(newIcon);
    }

    void setLanguageSwitchKeyIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setLanguageSwitchKeyIcon(newIcon);
    }

    void setManglishIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setLanguageSwitchKeyIcon(newIcon);
    }

    void setReturnIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setReturnIcon(newIcon);
    }

    void setSpaceIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setSpaceIcon(newIcon);
    }

    /**
     * Uses the subtype's icon resource as the space icon, then redraws every key. The plain icon
     * setters don't invalidate anything themselves.
     */
    void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        ((LatinKeyboard) getKeyboard()).setSpaceIcon(getResources().getDrawable(subtype.getIconResId()));
        invalidateAllKeys();
    }

    void setSymbolsIcon(Drawable newIcon) {
        ((LatinKeyboard) getKeyboard()).setSymbolsIcon(newIcon);
    }
}
