/*
 * Inflates the keyboard view, rereads the key-sound setting each time input starts, and turns key
 * codes into edits on the current input connection. A click plays on each press while the sound is
 * on.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

/**
 * The keyboard: a qwerty LatinKeyboard in a KeypadLatinKeyboardView.
 */
public class KeypadSoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    private KeypadLatinKeyboardView inputView;

    @Override
    public View onCreateInputView() {
        // The layout's root must be a KeypadLatinKeyboardView, or this cast throws.
        inputView = (KeypadLatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        inputView.setKeyboard(new LatinKeyboard(this, R.xml.qwerty));
        inputView.setOnKeyboardActionListener(this);
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Rereading here lets a change made in the settings screen apply to the next field.
        KeyboardUtils.init(this);
        InputMethodSubtype subtype = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .getCurrentInputMethodSubtype();
        // The manager may report no current subtype, and the space key is then left as it is.
        if (subtype != null) {
            inputView.setSubtypeOnSpaceKey(subtype);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection connection = getCurrentInputConnection();
        // The codes checked before the connection test act on the service or its view, so they
        // work without a field.
        if (primaryCode == -100) {
            // A long press on the cancel key opens the app's settings.
            NavigationState.position = 6;
            // A service is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, KeypadMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            requestHideSelf(0);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // Shift toggles and stays on until it is pressed again; typing does not clear it.
            inputView.setShifted(!inputView.isShifted());
        } else if (connection == null) {
            return;
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            connection.deleteSurroundingText(1, 0);
        } else if (primaryCode == '\n') {
            // sendKeyChar lets the service deliver Enter as the field's editor action or as a key
            // event rather than as plain text.
            sendKeyChar('\n');
        } else {
            // The code becomes one character: 97 gives "a", which is committed as "A" while
            // shifted.
            String text = String.valueOf((char) primaryCode);
            connection.commitText(inputView.isShifted() ? text.toUpperCase() : text, 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        if (KeyboardUtils.keySound) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
