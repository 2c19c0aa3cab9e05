import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: a full-screen canvas painting the current screen, and a thread running about 20
 * frames a second that updates it and reads the keys.
 */
public final class GameApp extends MIDlet implements Runnable {
    public static String[] texts;
    // 0 bottom bar, 1 soft key, 2 down arrow, 3 up arrow.
    public static Sprite[] uiImages;
    // 0 left, 1 right.
    public static Sprite[] selectorArrows;
    public static Sprite[] characterImages;
    public static GameScreen game;
    public static Screen currentScreen;
    public static int frameCount;
    public static boolean notifyOnList;
    public static boolean listShown;

    private static GameApp instance;
    // Presses arrive on the event thread and are handed to the frame that starts next.
    private static int pendingKeys;
    private static int frameKeys;

    private boolean running;

    private final Canvas canvas = new Canvas() {
        protected void paint(Graphics g) {
            // Screens may leave the backdrop out, so the canvas is cleared first.
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            ((ScreenHandler) currentScreen).drawScreen(g);
        }

        protected void keyPressed(int keyCode) {
            // Masks: up 1, down 2, left 4, right 8, fire 16, left soft key 64, right soft key 128.
            int mask = 0;
            // The soft key codes -6 and -7 are tested before getGameAction, so they always give 64
            // or 128.
            if (keyCode == -6) {
                mask = 64;
            } else if (keyCode == -7) {
                mask = 128;
            } else {
                switch (getGameAction(keyCode)) {
                case UP:
                    mask = 1;
                    break;
                case DOWN:
                    mask = 2;
                    break;
                case LEFT:
                    mask = 4;
                    break;
                case RIGHT:
                    mask = 8;
                    break;
                case FIRE:
                    mask = 16;
                    break;
                default:
                }
            }
            synchronized (this) {
                pendingKeys |= mask;
            }
        }
    };

    protected void startApp() {
        // startApp also runs when the MIDlet resumes; setup happens only once, on the first start.
        if (game != null) {
            return;
        }
        instance = this;
        this.canvas.setFullScreenMode(true);
        // Must come before any Screen is built, because every screen copies these sizes.
        ScreenMetrics.width = this.canvas.getWidth();
        ScreenMetrics.height = this.canvas.getHeight();
        // Texts are read before anything that uses them: the soft keys below and GameScreen's
        // constructor, which copies texts 0 to 14.
        texts = readTexts();
        MenuItem.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        GameScreen.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        uiImages = new Sprite[] { new Sprite("/bar.png"), new Sprite("/softkey.png"), new Sprite("/down.png"), new Sprite("/up.png") };
        selectorArrows = new Sprite[] { new Sprite("/left.png"), new Sprite("/right.png") };
        characterImages = new Sprite[] { new Sprite("/char0.png"), new Sprite("/char1.png"), new Sprite("/char2.png") };
        MenuForm.leftKeyButton = new SoftKey(texts[46]);
        MenuForm.rightKeyButton = new SoftKey(texts[47]);
        MenuForm.centerKeyButton = new SoftKey(texts[48]);
        GameScreen.pauseKey = new SoftKey(texts[49]);
        game = new GameScreen(this);
        MenuForm.background = game;
        Overlay.spinner = new Overlay();
        // The spinner turns on the title until the first list has been built.
        MenuForm.busyIndicator = true;
        notifyOnList = true;
        GameScreen.titleScreen = new MenuForm(this);
        GameScreen.titleScreen.showInfo(null, texts[15], game, false);
        GameScreen.titleScreen.setFlag((byte) 0, true);
        // The current screen is set before the canvas is shown, so the first paint has one.
        setScreen(GameScreen.titleScreen);
        Display.getDisplay(this).setCurrent(this.canvas);
        this.running = true;
        new Thread(this).start();
    }

    /**
     * One text a line of /texts.txt, in UTF-8; line n is text n.
     */
    private String[] readTexts() {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream("/texts.txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            for (int c = reader.read(); c != -1; c = reader.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable text file stops startup, as every screen depends on it.
            throw new IllegalStateException(e.getMessage());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public void run() {
        while (this.running) {
            synchronized (this.canvas) {
                // Taken under the canvas lock so a press arriving now lands in this frame or the
                // next, never neither.
                frameKeys = pendingKeys;
                pendingKeys = 0;
            }
            ((ScreenHandler) currentScreen).update();
            if (listShown) {
                MenuForm.busyIndicator = false;
            }
            this.canvas.repaint();
            // serviceRepaints waits for paint to finish, so update and drawScreen never run at
            // once. With the 50 ms sleep a frame lasts at least 50 ms, so 20 frames a second at
            // most.
            this.canvas.serviceRepaints();
            // Presses nobody read in this frame are dropped.
            frameKeys = 0;
            frameCount++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                this.running = false;
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        this.running = false;
    }

    /**
     * Shows a screen; reset() makes a form shown again replay its appearing.
     */
    public static void setScreen(Screen screen) {
        // onShow gets true only for a screen shown before the first frame has finished.
        currentScreen = screen;
        ((ScreenHandler) screen).reset();
        ((ScreenHandler) screen).onShow(frameCount == 0);
    }

    /**
     * True once per press: reading a pressed key consumes it.
     */
    public static boolean isKeyPressed(int mask) {
        // With several bits in mask, any one pressed gives true and all of them are cleared.
        if ((frameKeys & mask) == 0) {
            return false;
        }
        frameKeys &= ~mask;
        return true;
    }

    public static void clearKeys() {
        frameKeys = 0;
    }

    // Design pixels are laid out for a 176 pixel wide screen.
    public static int scale(int value) {
        // Multiplies before dividing to keep precision: on a 240 pixel wide screen scale(48) is
        // 11520 / 176 = 65.
        return value * ScreenMetrics.width / 176;
    }

    public static String readProperty(String name) {
        return instance.getAppProperty(name);
    }
}
