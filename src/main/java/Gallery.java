import javax.microedition.lcdui.Graphics;

/**
 * The picture browser shared by the picture screens: the set being browsed, the chosen entry and
 * the loaded picture. Picture 0 is the current one; 1 and 2 are the placeholders of locked
 * entries.
 */
public final class Gallery {
    public static MenuForm menuScreen;
    public static String[] pictures;
    public static boolean[] unlocked;
    public static int selectedIndex;
    public static String currentPicture;

    /**
     * Slots 1 and 2 are loaded once and never replaced; only slot 0 follows currentPicture.
     */
    private static final Sprite[] loaded = { null, new Sprite("/locked1.png"), new Sprite("/locked2.png") };

    /**
     * Loads the picture named by currentPicture into slot 0 and marks the change as handled.
     */
    public static void reloadPicture() {
        loaded[0] = new Sprite(currentPicture);
        Overlay.selectionChanged = 0;
    }

    public static Sprite getPicture(int index) {
        return loaded[index];
    }

    /**
     * Frames a picture of the given size; with a shadow, a dark copy of the frame is drawn
     * below and to the right first.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, boolean shadow) {
        if (shadow) {
            g.setColor(0x000000);
            // Fills x+1 to x+w+3, which reaches two pixels past the frame's right and bottom
            // edges, so the shadow shows beside it.
            g.fillRect(x + 1, y + 1, w + 3, h + 3);
        }
        drawFrame(g, x, y, w, h);
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xFFFFFF);
        // drawRect spans w+4 pixels, x-2 to x+w+1, leaving a one-pixel gap around a picture at x
        // to x+w-1.
        g.drawRect(x - 2, y - 2, w + 3, h + 3);
    }
}
