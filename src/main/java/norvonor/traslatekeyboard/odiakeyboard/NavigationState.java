package norvonor.traslatekeyboard.odiakeyboard;

/**
 * The drawer entry the main screen shows, kept across its recreation and the screens it opens.
 */
public final class NavigationState {
    /**
     * Static, so it lives as long as the process and is lost if the process dies.
     */
    public static int position = 0;
    /**
     * True while a screen started from the drawer is open, so it resets position when it closes.
     */
    public static boolean openedFromMenu = false;
}
