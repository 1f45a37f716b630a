/*
 * Shows one switch, built in code, that reads and writes the key-sound flag in the app's private
 * preferences file.
 */
package norvonor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import norvonor.traslatekeyboard.odiakeyboard.AppConfig;
import norvonor.traslatekeyboard.odiakeyboard.PrefsKeys;
import norvonor.traslatekeyboard.odiakeyboard.R;

/**
 * The keyboard's settings, saved in the app's preferences.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same file and key that KeyboardUtils.init reads, so the keyboard picks up a
        // change the next time it starts input.
        final SharedPreferences prefs = getContext().getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        Switch keySound = new Switch(getContext());
        keySound.setText(R.string.key_sound);
        // Padding is in raw pixels, not dp.
        keySound.setPadding(32, 32, 32, 32);
        keySound.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Defaults to off when the key is absent, matching KeyboardUtils.
        keySound.setChecked(prefs.getBoolean(PrefsKeys.KEY_SOUND, false));
        keySound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // apply writes in the background, so each toggle is saved at once with no save
                // button.
                prefs.edit().putBoolean(PrefsKeys.KEY_SOUND, isChecked).apply();
            }
        });
        return keySound;
    }
}
