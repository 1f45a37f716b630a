/*
 * Three steps a user taps through: the system's input method settings to enable the keyboard, the
 * system picker to choose it, and then the main screen.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard setup: enable the keyboard, pick it, then go on to the app.
 */
public class KeypadSetKeypadKeyBoardActivityGreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_keyboard);
    }

    /**
     * Each handler takes the tapped View, which is the signature a layout's onClick attribute
     * needs.
     */
    public void enableKeyboard(View view) {
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    public void selectKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    public void continueToApp(View view) {
        startActivity(new Intent(this, KeypadMainActivity.class));
        // Finishing keeps Back on the main screen from returning here.
        finish();
    }
}
