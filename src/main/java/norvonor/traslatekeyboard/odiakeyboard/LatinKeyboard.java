/*
 * As the layout is parsed, remembers the enter, space, delete, shift, mode-change and
 * language-switch keys by their first code, so the set...Icon methods can swap their icons later.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

/**
 * Keyboard from an XML layout that keeps its special keys, so their icons can be changed.
 */
public class LatinKeyboard extends Keyboard {
    /**
     * A code of this app's own, outside the codes Keyboard defines.
     */
    static final int KEYCODE_LANGUAGE_SWITCH = -101;

    /**
     * These are assigned while the Keyboard constructor parses the layout, before field
     * initializers run. Giving them an initializer, even null, would erase them after super
     * returns.
     */
    private Key enterKey;
    private Key spaceKey;
    private Key deleteKey;
    private Key shiftKey;
    private Key modeChangeKey;
    private Key languageSwitchKey;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Only the first code counts; if two keys share it, the later one in the layout is kept.
        switch (key.codes[0]) {
            case '\n':
                enterKey = key;
                break;
            case ' ':
                spaceKey = key;
                break;
            case KEYCODE_DELETE:
                deleteKey = key;
                break;
            case KEYCODE_SHIFT:
                shiftKey = key;
                break;
            case KEYCODE_MODE_CHANGE:
                modeChangeKey = key;
                break;
            case KEYCODE_LANGUAGE_SWITCH:
                languageSwitchKey = key;
                break;
        }
        return key;
    }

    private static void setIcon(Key key, Drawable icon) {
        if (key != null) {
            key.icon = icon;
            // Clearing the label makes the view draw the icon instead of text. A key the layout
            // lacks stays null and is skipped.
            key.label = null;
        }
    }

    void setBackSpaceIcon(Drawable icon) {
        setIcon(deleteKey, icon);
    }

    void setCapsLockIcon(Drawable icon) {
        setIcon(shiftKey, icon);
    }

    void setLanguageSwitchKeyIcon(Drawable icon) {
        setIcon(languageSwitchKey, icon);
    }

    void setReturnIcon(Drawable icon) {
        setIcon(enterKey, icon);
    }

    void setSpaceIcon(Drawable icon) {
        setIcon(spaceKey, icon);
    }

    void setSymbolsIcon(Drawable icon) {
        setIcon(modeChangeKey, icon);
    }
}
