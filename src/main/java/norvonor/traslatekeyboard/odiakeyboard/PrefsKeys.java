package norvonor.traslatekeyboard.odiakeyboard;

/**
 * Names of the app's one preferences file and of the keys that more than one class reads.
 */
public final class PrefsKeys {
    /**
     * Renaming either one orphans values already saved under the old name.
     */
    public static final String PREFS_NAME = "odia_keyboard_prefs";
    public static final String KEY_SOUND = "keySound";
}
