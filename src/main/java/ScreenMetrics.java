/**
 * The full-screen canvas size. GameApp sets it at start, before any screen is made, because every
 * screen copies it when it is built.
 */
public final class ScreenMetrics {
    /**
     * Zero until GameApp.startApp sets them.
     */
    public static int width;
    public static int height;
}
