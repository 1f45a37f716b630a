/*
 * Builds a hinted text field in code. Gaining focus requests the soft keyboard and sets
 * KeypadMainActivity's static keyboardVisible flag, which StickerFragment.closeKeyboard clears.
 */
package norvonor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import norvonor.traslatekeyboard.odiakeyboard.KeypadMainActivity;
import norvonor.traslatekeyboard.odiakeyboard.R;

/**
 * A text field to try the keyboard in.
 */
public class KeyboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText field = new EditText(getContext());
        field.setHint(R.string.type_here);
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus acts; losing it neither hides the keyboard nor clears
                // keyboardVisible.
                if (hasFocus) {
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    // The flag is set right after the request, whether or not the system shows the
                    // keyboard.
                    KeypadMainActivity.keyboardVisible = true;
                }
            }
        });
        return field;
    }
}
