/**
 * Base of every screen and of every menu listener; the layout values are copied from
 * ScreenMetrics when the screen is built.
 */
public class Screen {
    protected final GameApp midlet;
    public int screenWidth;
    public int screenHeight;
    /**
     * Integer half: a 175 pixel wide screen gives 87.
     */
    public int centerX;
    // 0 unless a screen needs its list to start lower.
    public int minListHeight = 0;

    public Screen(GameApp midlet) {
        this.midlet = midlet;
        this.screenWidth = ScreenMetrics.width;
        this.screenHeight = ScreenMetrics.height;
        // Copied once at construction, so a screen keeps the sizes it was built with.
        this.centerX = ScreenMetrics.width / 2;
    }

    /**
     * Results: 0 chosen, 1 back, 2 left key, 3 right key (also the auto-advance tick). Nothing
     * happens here; a listener overrides it.
     */
    public void onMenuResult(MenuForm form, int index, String text, byte result) {
    }
}
