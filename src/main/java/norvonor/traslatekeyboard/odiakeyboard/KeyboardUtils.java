package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;

/**
 * The keyboard's settings, read from the app's preferences.
 */
public final class KeyboardUtils {
    /**
     * A copy of the preference, refreshed only when init is called.
     */
    public static boolean keySound = false;

    public static void init(Context context) {
        keySound = context.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE)
                .getBoolean(PrefsKeys.KEY_SOUND, false);
    }
}
