import javax.microedition.lcdui.Graphics;

/**
 * What GameApp calls on its current screen: reset and onShow when it is shown, then update and
 * drawScreen once a frame.
 */
public interface ScreenHandler {
    void reset();

    /**
     * first is true only when the screen is shown before the first frame has finished.
     */
    void onShow(boolean first);

    void update();

    void drawScreen(Graphics g);
}
