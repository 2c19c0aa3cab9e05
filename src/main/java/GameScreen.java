import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game, and the listener of every menu: it builds each screen when it is entered and
 * follows the results the menus report.
 */
public final class GameScreen extends Screen {
    public static Font titleFont;
    public static String[] rankNames;
    public static int rankIndex;
    public static SoftKey pauseKey;
    // null while no overlay is open, so the left and right keys reach the menus.
    public static Overlay overlay;
    public static boolean centerKeyMode;
    public static boolean backgroundHidden;

    public static MenuForm titleScreen;
    public static MenuForm logoScreen;
    public static MenuForm modeSelectScreen;
    public static MenuForm levelSelectScreen;
    public static MenuForm stageSelectScreen;
    public static MenuForm playScreen;
    public static MenuForm galleryScreen;
    public static MenuForm statsScreen;
    public static MenuItem statsPanel;
    public static Sprite statsImage;

    public int points;
    // The stage being played, 0 to 8: three stages a level.
    public int currentSlot;
    // The character picture of each stage: one a level.
    public int[] slotImages = { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
    // 0 normal: a round ends every 40 frames; 1 endless.
    public int autoMode;

    private final Sprite backdrop = new Sprite("/backdrop.png");
    private int scroll;

    public GameScreen(GameApp midlet) {
        super(midlet);
        rankNames = texts(0, 15);
    }

    private static String[] texts(int first, int count) {
        String[] result = new String[count];
        System.arraycopy(GameApp.texts, first, result, 0, count);
        return result;
    }

    /**
     * Draws a soft key at the bottom left (key 64) or right (128); a pressed key sits a pixel
     * lower.
     */
    public static void drawSoftKey(Graphics g, int key, SoftKey k) {
        Sprite image = GameApp.uiImages[1];
        int x = key == 64 ? 0 : ScreenMetrics.width - image.width;
        int y = ScreenMetrics.height - image.height + k.state;
        image.draw(g, x, y);
        TextRenderer.drawString(0, g, k.label, x + (image.width >> 1), y + 2, Graphics.TOP | Graphics.HCENTER);
    }

    public static void drawStats(Graphics g) {
    }

    public void advance() {
    }

    public void drawModal(Graphics g) {
    }

    public void updateModal() {
    }

    /**
     * The backdrop behind every menu, tiled across and moved by the game, with the bottom bar.
     */
    public void drawBackground(Graphics g) {
        for (int x = -this.scroll; x < ScreenMetrics.width; x += this.backdrop.width) {
            this.backdrop.draw(g, x, 0);
        }
        GameApp.uiImages[0].draw(g, 0, ScreenMetrics.height - GameApp.uiImages[0].height);
    }

    public void paint(Graphics g, int y) {
    }

    public void onMenuResult(MenuForm form, int index, String text, byte result) {
        if (form == titleScreen) {
            showMainMenu();
        } else if (form == logoScreen && result == 0) {
            // Entries without a screen of their own bring the menu back.
            GameApp.setScreen(logoScreen);
        }
    }

    private void showMainMenu() {
        logoScreen = new MenuForm(this.midlet);
        logoScreen.buildList(null, null, texts(16, 6), true, 0, this);
        logoScreen.setNextScreen(titleScreen, null);
        // The logo is the Gallery's current picture while the main menu shows.
        Gallery.currentPicture = "/logo.png";
        Gallery.reloadPicture();
        GameApp.setScreen(logoScreen);
    }
}
