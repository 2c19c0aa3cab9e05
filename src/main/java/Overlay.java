import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over a screen; the only one is the busy spinner, a mark turning at the
 * screen's centre.
 */
public final class Overlay {
    public static Overlay spinner;
    // Non-zero after the browsed picture changed; Gallery.reloadPicture clears it.
    public static int selectionChanged;
    public static boolean inGame;

    private int angle;

    public void animate() {
        // 30 degrees a frame, so a full turn takes 12 frames.
        this.angle = (this.angle + 30) % 360;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFE040);
        // A quarter of a 16 pixel disc, centred on the screen.
        g.fillArc((ScreenMetrics.width >> 1) - 8, (ScreenMetrics.height >> 1) - 8, 16, 16, this.angle, 90);
    }
}
