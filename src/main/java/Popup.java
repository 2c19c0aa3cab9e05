/**
 * The id of the open popup; -1 while none is open, and nothing in the game opens one, so menus
 * always take their keys.
 */
public final class Popup {
    /**
     * A value other than -1 would mean a popup is open.
     */
    public static int activeId = -1;
}
