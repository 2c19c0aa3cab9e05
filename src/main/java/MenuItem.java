import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One row of a list, a title, a label or a text box. A row is as high as its wrapped lines; a
 * text box keeps the height it was given and shows the lines that fit, from scrollLine on.
 */
public final class MenuItem {
    // The list font; a row is one of its lines high per line.
    public static Font font;

    // Box fill by style (0 info, 1 warning or message, 3 dialog); -1 leaves the box open.
    private static final int[] BOX_COLORS = { -1, 0x802828, -1, 0x283C80 };
    // Row highlight by state: 2 selected, 3 pressed, 5 marked.
    private static final int[] HIGHLIGHTS = { -1, -1, 0x3060C0, 0x203880, -1, 0x606060 };

    public int x;
    public int y;
    public int height;
    public String[] lines;
    public int visibleLines;
    public int scrollLine;
    // 0 appearing, 1 resting, 2 selected, 3 pressed, 5 marked, 6 leaving, 7 gone.
    public int animState = 1;
    public int animOffset;
    public boolean focusable = true;
    public boolean marked;
    public boolean emphasized;
    public boolean withIcon;
    public boolean modal;

    private String label;
    private int layout;
    private final byte style;
    private final boolean box;

    public MenuItem(String label, String text, int x, int y, int layout, byte style, int boxHeight, MenuForm owner) {
        this.x = x;
        this.y = y;
        this.style = style;
        this.box = boxHeight > 0;
        this.height = boxHeight;
        setText(label, text, layout);
    }

    /**
     * Wraps the text to the item's width; a box keeps its current height and recounts the lines
     * that fit, a row grows to its lines.
     */
    public void setText(String label, String text, int layout) {
        this.label = label;
        this.layout = layout;
        Font f = this.box ? TextRenderer.font(4) : font;
        int width = ScreenMetrics.width - (this.box ? 32 : 16);
        Vector wrapped = new Vector();
        int start = 0;
        int lastSpace = -1;
        for (int idx = 0; idx <= text.length(); idx++) {
            // The end of the text counts as a space, so the last word is measured too.
            if (idx == text.length() || text.charAt(idx) == ' ') {
                // Break before the word that overflows; a word wider than the line keeps a line
                // of its own.
                if (lastSpace > start && f.stringWidth(text.substring(start, idx)) > width) {
                    wrapped.addElement(text.substring(start, lastSpace));
                    start = lastSpace + 1;
                }
                lastSpace = idx;
            }
        }
        wrapped.addElement(text.substring(start));
        this.lines = new String[wrapped.size()];
        wrapped.copyInto(this.lines);
        if (this.box) {
            // 8 pixels margin above and below the lines.
            this.visibleLines = (this.height - 16) / (TextRenderer.getLineHeight(4) + 4);
        } else {
            this.height = this.lines.length * font.getHeight();
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Appearing starts a screen's width to the right; every other state keeps the offset, so
     * leaving slides out from where the item is.
     */
    public void setState(byte state) {
        this.animState = state;
        if (state == 0) {
            this.animOffset = ScreenMetrics.width;
        }
    }

    public void animate() {
        if (this.animState == 0 || this.animState == 6) {
            // One eighth of the screen width a frame: 8 frames to slide in or out, about 0.4 s at
            // 20 frames a second.
            this.animOffset -= ScreenMetrics.width >> 3;
        }
        if (this.animState == 0 && this.animOffset <= 0) {
            this.animOffset = 0;
            this.animState = 1;
        } else if (this.animState == 6 && this.animOffset <= -ScreenMetrics.width) {
            this.animState = 7;
        }
    }

    public void paint(Graphics g) {
        if (this.animState == 7) {
            return;
        }
        // withIcon leaves room at the left for the side picture.
        int icon = this.withIcon ? GameApp.scale(48) : 0;
        int left = this.x + this.animOffset + 8 + icon;
        int width = ScreenMetrics.width - 16 - icon;
        if (this.box) {
            if (BOX_COLORS[this.style] != -1) {
                g.setColor(BOX_COLORS[this.style]);
                g.fillRect(left, this.y, width, this.height);
            }
            g.setColor(0xFFFFFF);
            g.drawRect(left, this.y, width - 1, this.height - 1);
            if (this.modal || this.style == 3) {
                g.drawRect(left + 2, this.y + 2, width - 5, this.height - 5);
            }
            int lineHeight = TextRenderer.getLineHeight(4) + 4;
            for (int idx = 0; idx < this.visibleLines && this.scrollLine + idx < this.lines.length; idx++) {
                TextRenderer.drawString(4, g, this.lines[this.scrollLine + idx], left + (width >> 1), this.y + 8 + idx * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
            return;
        }
        // Leaving and gone rows get no highlight; rows that are not focusable never get one.
        if (this.focusable && this.animState < 6 && HIGHLIGHTS[this.animState] != -1) {
            g.setColor(HIGHLIGHTS[this.animState]);
            g.fillRect(left, this.y, width, this.height);
        }
        g.setFont(font);
        g.setColor(this.emphasized ? 0xFFD040 : 0xFFFFFF);
        // layout 2 puts the label at the left and the text at the right; layout 0 centres.
        if (this.layout == 2 && this.label != null) {
            g.drawString(this.label, left + 4, this.y, Graphics.TOP | Graphics.LEFT);
        }
        for (int idx = 0; idx < this.lines.length; idx++) {
            int lineY = this.y + idx * font.getHeight();
            if (this.layout == 2) {
                g.drawString(this.lines[idx], left + width - 4, lineY, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawString(this.lines[idx], left + (width >> 1), lineY, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
}
