/*
 * Tests the soft keyboard by driving its service and input view directly. The view is hosted in a
 * plain activity, key codes go to onKey and touches go to the view. Results are read from an
 * editor, from the started intents and from static state.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyboardTest extends AppTestCase {
    private KeypadSoftKeyboard service;
    private KeypadLatinKeyboardView view;
    private Activity host;

    @Before
    public void startKeyboard() {
        service = Robolectric.setupService(KeypadSoftKeyboard.class);
        view = (KeypadLatinKeyboardView) service.onCreateInputView();
        host = Robolectric.setupActivity(Activity.class);
        // Hosting the view in a window and idling the main looper lets layout and any posted work
        // finish before keys are looked up.
        host.setContentView(view);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the first key whose primary code matches. An absent code fails the test here instead
     * of giving null.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return key;
        }
        throw new AssertionError("no key " + code);
    }

    private void press(int code) {
        service.onKey(code, key(code).codes);
    }

    @Test
    public void keysTypeIntoTheEditor() {
        EditText editor = new EditText(host);
        EditorInfo info = new EditorInfo();
        // The hidden doStartInput is called by reflection to bind the service to this EditText's
        // input connection, so the keys pressed below are committed into it.
        ReflectionHelpers.callInstanceMethod(service, "doStartInput",
                ClassParameter.from(android.view.inputmethod.InputConnection.class, editor.onCreateInputConnection(info)),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        press('h');
        press('i');
        assertEquals("hi", editor.getText().toString());
        // After shift, 'a' arrives as 'A'; delete then removes just that one character, leaving
        // "hi".
        press(Keyboard.KEYCODE_SHIFT);
        press('a');
        assertEquals("hiA", editor.getText().toString());
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("hi", editor.getText().toString());
    }

    @Test
    public void longPressOnCancelOpensSettings() {
        Keyboard.Key cancel = key(Keyboard.KEYCODE_CANCEL);
        long now = SystemClock.uptimeMillis();
        // Only a DOWN at the key's centre is sent. A second of main-looper time then lets the long
        // press fire with no UP event.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                cancel.x + cancel.width / 2, cancel.y + cancel.height / 2, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(KeypadMainActivity.class.getName(),
                shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        // The long press also leaves drawer position 6, the entry that shows the settings
        // fragment.
        assertEquals(6, NavigationState.position);
    }

    @Test
    public void iconSetterPutsIconOnItsKey() {
        ColorDrawable icon = new ColorDrawable(0xFF000000);
        view.setReturnIcon(icon);
        assertSame(icon, key('\n').icon);
        assertNull(key('\n').label);
    }

    @Test
    public void keySoundSwitchIsWhatKeyboardUtilsReads() {
        // Position 6 opens the main activity on its settings fragment, whose root view is the
        // key-sound switch. Each click flips the value that KeyboardUtils.init reads back.
        NavigationState.position = 6;
        KeypadMainActivity main = Robolectric.setupActivity(KeypadMainActivity.class);
        Switch keySound = (Switch) main.settingsFragment.getView();
        keySound.performClick();
        KeyboardUtils.init(main);
        assertTrue(KeyboardUtils.keySound);
        keySound.performClick();
        KeyboardUtils.init(main);
        assertFalse(KeyboardUtils.keySound);
    }
}
