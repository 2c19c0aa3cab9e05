import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture loaded from a PNG resource.
 */
public final class Sprite {
    /**
     * Both sizes are set from the loaded image in the constructor and stay in step with it unless
     * assigned from outside.
     */
    public int width;
    public int height;
    private final Image image;

    public Sprite(String resource) {
        try {
            this.image = Image.createImage(resource);
        } catch (IOException e) {
            // Every picture ships with the game, so a missing one is a packaging fault.
            throw new IllegalArgumentException(resource);
        }
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    public void draw(Graphics g, int x, int y) {
        g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
