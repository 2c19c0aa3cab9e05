/**
 * A soft key's label and whether it is drawn pressed.
 */
public final class SoftKey {
    public final String label;
    // 0 up, 1 pressed.
    public int state;

    public SoftKey(String label) {
        this.label = label;
    }

    /**
     * The soft key image's height, the same for every key.
     */
    public int getHeight() {
        return GameApp.uiImages[1].height;
    }

    public void setState(int state) {
        this.state = state;
    }
}
