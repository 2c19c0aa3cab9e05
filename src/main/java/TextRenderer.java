import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in numbered fonts: font 4 is the medium font of text boxes, every other id the small one.
 */
public final class TextRenderer {
    /**
     * A font is fetched on every call, and every id other than 4, negatives included, gets the
     * small size.
     */
    static Font font(int id) {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, id == 4 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
    }

    public static int getFontHeight(int id) {
        return font(id).getHeight();
    }

    // A line keeps 2 pixels between its text and the next line.
    public static int getLineHeight(int id) {
        return font(id).getHeight() + 2;
    }

    public static void drawString(int id, Graphics g, String s, int x, int y, int anchor) {
        // The font and colour stay set on the Graphics after drawing.
        g.setFont(font(id));
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, anchor);
    }
}
