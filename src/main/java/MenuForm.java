/*
 * Builds and runs one menu or message screen made of MenuItem rows. buildList, buildCompactList
 * and buildInfoList lay out a scrolling list (listMode 0), and the show methods lay out one
 * wrapped text block (listMode 1). update() then steps a per-frame state machine: rows appear, key
 * input is handled, rows disappear, and the result goes to the listener's onMenuResult. drawScreen
 * paints the current state. The background and soft-key buttons are static and shared by every
 * form, so they must be set before any build method or update runs. A form can hold a subForm,
 * drawn under its first item, and the two pass key handling between them through the parent's
 * blocked flag.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MenuForm extends Screen implements ScreenHandler {
    /**
     * Slot 0 enables the confirm key (codes 16/64), which yields result type 0. Slot 1 enables the
     * back key (code 128), which yields result type 1.
     */
    private boolean[] softKeyEnabled = { false, false };

    /**
     * Result type reported to the listener. It is 0 when the confirm key started the close and 1
     * when the back key did; update() only changes screens for type 1.
     */
    private byte resultType;
    /**
     * 0 means a list where each visible row is a MenuItem; 1 means a dialog whose single items[0]
     * scrolls by line through scrollLine.
     */
    private byte listMode;

    public boolean[] checked;
    public boolean[] selectable;
    /**
     * 0 while rows animate in, 1 while idle and reading keys, 2 during the short delay after a
     * soft key, 3 while rows animate out, 5 as set by other code.
     */
    public byte state;

    /**
     * Shared by all forms; it paints the backdrop, and its points decide which placeholder the
     * level select screen shows.
     */
    public static GameScreen background;
    public static SoftKey leftKeyButton;
    public static SoftKey rightKeyButton;
    public static SoftKey centerKeyButton;

    public int selectedIndex;
    /**
     * Index of the first row drawn in list mode; in dialog mode it is copied to
     * items[0].scrollLine, so it counts text lines there.
     */
    public int scrollOffset;

    public MenuItem[] items;
    private MenuItem[] labels;
    public MenuItem titleItem;
    public MenuItem footerItem;

    private String[] labelTexts;

    /**
     * Rows shown at once in list mode, or lines that fit in the dialog box in dialog mode.
     */
    public int visibleCount;
    private int rowGap;
    /**
     * Total rows in list mode, or total wrapped text lines in dialog mode; scrolling is bounded by
     * itemCount - visibleCount.
     */
    private int itemCount;

    /**
     * Top y of the row area; contentBottom is just below the last visible row, and the scroll
     * arrows are drawn against both.
     */
    public int contentY;
    private int contentBottom;
    private Screen listener;
    private GameScreen infoSource;

    public Screen nextScreen;

    /**
     * Frames left in state 2 before the close animation starts; the key handlers set it to 4.
     */
    private int delayFrames;
    /**
     * Set from the selectable flag of buildList. When true, keys 1 and 2 move a highlighted
     * selection; when false, they only scroll the window.
     */
    private boolean wrapSelection;
    private boolean compact;
    public static boolean sideLayout = false;

    /**
     * Rows moved per scroll key press when selection is not moving; fixedPageSize sets it to 2.
     */
    public int pageStep = 1;

    public boolean needsRepaint;
    public boolean scrollChanged;
    public boolean softKeysDirty;

    public MenuForm subForm = null;
    /**
     * A sub form only reads keys while this parent has blocked set; the parent sets it on
     * scrolling past its last page and the sub form clears it on wrapping back to its end.
     */
    public MenuForm parentForm = null;

    public boolean hideBackground = false;
    public boolean blocked = false;
    public boolean autoAdvance = false;

    public static boolean busyIndicator = false;
    public int padding = 0;
    private int arrowY;
    private int arrowInset;
    public int frameCounter;

    public static boolean exitRequested = false;
    public static boolean redrawAll = false;
    public static boolean mirrorLayout = false;

    /**
     * -1 leaves the list height to the screen height minus the top offset; any other value is the
     * full height given to buildList.
     */
    public int forcedHeight = -1;
    public boolean useLeftIcon = false;
    public boolean modalMode = false;

    public boolean hasHeader = false;
    public boolean fixedPageSize = false;
    private boolean paused = false;
    public static boolean compactMode = false;
    private boolean centerAligned = false;
    private boolean cancelled = false;
    /**
     * contentY before the list block is centred, kept so the logo can be centred in the gap above
     * the rows.
     */
    private int baseY = 0;

    public MenuForm(GameApp midlet) {
        super(midlet);
    }

    /**
     * Sends every item back to its appear state and the form to state 0, so the next update()
     * calls replay the entry animation before keys work again.
     */
    public final void reset() {
        if (titleItem != null) {
            titleItem.setState((byte) 0);
        }
        if (labels != null) {
            for (int idx = 0; idx < labels.length; idx++) {
                labels[idx].setState((byte) 0);
            }
        }
        if (items != null) {
            for (int idx = 0; idx < items.length; idx++) {
                items[idx].setState((byte) 0);
            }
        }
        if (footerItem != null) {
            footerItem.setState((byte) 0);
        }
        state = 0;
        needsRepaint = true;
    }

    public final void onShow(boolean first) {
    }

    /**
     * The checked array is not allocated by any method here, so the caller must supply it with
     * room for index. The row text becomes the name, a space, then texts[35] when checked or
     * texts[36] when not. The row is then put in state 2, the same state the selection highlight
     * uses.
     */
    public final void setItemChecked(int index, String name, boolean isChecked) {
        this.checked[index] = isChecked;
        if (this.checked[index]) {
            this.items[index].setText(null, new StringBuffer().append(name).append(" ").append(GameApp.texts[35]).toString(), 0);
        } else {
            this.items[index].setText(null, new StringBuffer().append(name).append(" ").append(GameApp.texts[36]).toString(), 0);
        }
        this.items[index].setState((byte) 2);
    }

    public final void setFlag(byte buttonIndex, boolean enabled) {
        this.softKeyEnabled[buttonIndex] = enabled;
    }

    /**
     * The Displayable argument is ignored. A non-null screen also turns on the back key, and
     * update() switches to that screen once a back-key close finishes animating.
     */
    public final void setNextScreen(Screen next, Displayable act) {
        this.nextScreen = next;
        if (next != null) {
            this.softKeyEnabled[1] = true;
        }
    }

    public final void showMessage(String title, String message, Screen callback) {
        showWarning(title, message, callback, false);
    }

    /**
     * The flag argument is not read: fitting the box to short text is always on, with item style
     * 3.
     */
    public final void showDialog(String title, String message, Screen callback, boolean selectable2) {
        buildDialog(title, message, callback, true, (byte) 3);
    }

    public final void showWarning(String title, String message, Screen callback, boolean selectable2) {
        buildDialog(title, message, callback, selectable2, (byte) 1);
    }

    /**
     * The flag argument is not read: the box keeps its full height, with item style 0.
     */
    public final void showInfo(String title, String message, Screen callback, boolean selectable2) {
        buildDialog(title, message, callback, false, (byte) 0);
    }

    /**
     * Lays out a one-item dialog and resets the selection, scroll and state, so the entry
     * animation starts on the next update(). With a 20-pixel font and a 10-pixel arrow image, a
     * titled box starts at y 20+16+10 = 46. contentBottom stops above the right soft key and the
     * down arrow image. The message item gets the height between them less 16. Its wrapped line
     * count becomes itemCount, and the lines that fit become visibleCount.
     */
    private void buildDialog(String title, String message, Screen callback, boolean selectable2, byte style) {
        this.listener = callback;
        this.contentY = 0;
        if (title != null) {
            this.titleItem = new MenuItem(null, title, 0, 8, 0, (byte) 0, 0, this);
            this.contentY = MenuItem.font.getHeight() + 16;
            this.titleItem.setState((byte) 0);
            this.titleItem.focusable = false;
        }
        // Leaves room for the up arrow image, which drawScreen paints just above contentY.
        this.contentY += GameApp.uiImages[3].height;
        this.contentBottom = screenHeight - rightKeyButton.getHeight() - GameApp.uiImages[3].height;
        this.visibleCount = 1;
        this.items = new MenuItem[1];
        this.items[0] = new MenuItem(null, message, 0, this.contentY + 8, 0, style, (this.contentBottom - this.contentY) - 16, this);
        this.items[0].focusable = false;
        this.visibleCount = this.items[0].visibleLines;
        this.itemCount = this.items[0].lines.length;
        // a short text gets a box sized to its lines, centred on the original position
        if (selectable2 && this.visibleCount >= this.itemCount) {
            int boxCenterY = this.items[0].y + (this.items[0].height / 2);
            // Each line takes the line height of font 4 plus 4 pixels, plus 16 and padding; three
            // lines of 14 pixels give 3*18+16 = 70 before padding.
            this.items[0].height = (TextRenderer.getLineHeight(4) + 4) * this.itemCount + 16 + this.padding;
            // Setting the same text again presumably rewraps it for the new height before the box
            // is re-centred.
            this.items[0].setText(null, message, 0);
            this.items[0].setPosition(this.items[0].x, boxCenterY - (this.items[0].height / 2));
        }
        if (this.centerAligned) {
            // The box bottom is placed two bottom-bar heights above the screen bottom; this runs
            // after fitting, so it overrides the re-centring.
            this.items[0].setPosition(this.items[0].x, (ScreenMetrics.height - (GameApp.uiImages[0].height << 1)) - this.items[0].height);
        }
        this.pageStep = 1;
        this.state = 0;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.listMode = 1;
    }

    /**
     * Lays out a list of rows, one MenuItem per entry of items2, each with an optional prefix from
     * the matching index of prefixes. Every row starts selectable and in its appear state, with
     * the selection at 0. Because items2[0] and items2.length are read, items2 must be non-empty.
     * The selectable flag both turns on selection movement and enables the confirm key.
     */
    public final void buildList(String header, String[] prefixes, String[] items2, boolean selectable2, int topOffset, Screen callback) {
        if (GameApp.notifyOnList) {
            GameApp.listShown = true;
        }
        this.listener = callback;
        this.wrapSelection = selectable2;
        this.contentY = 0;
        // forcedHeight of -1 means "not set", so the height left for the list is the screen height
        // minus the caller's offset.
        int listSpace = this.forcedHeight == -1 ? screenHeight - topOffset : this.forcedHeight;
        if (header != null) {
            this.titleItem = new MenuItem(null, header, 0, 8, 0, (byte) 0, 0, this);
            this.contentY = MenuItem.font.getHeight() + 16;
            this.titleItem.setState((byte) 0);
            listSpace -= this.contentY;
            this.titleItem.focusable = false;
        }
        this.contentY += topOffset;
        // The up arrow image height and the left soft key height are taken off, leaving freeHeight
        // for the rows.
        int listHeight = listSpace - GameApp.uiImages[3].height;
        int freeHeight = listHeight - leftKeyButton.getHeight();
        this.contentY += GameApp.uiImages[3].height;
        this.baseY = this.contentY;
        if (this.compact) {
            rowGap = 0;
            // Compact lists use no row gap and ask for 10 rows, which the next check lowers to the
            // item count.
            visibleCount = 10;
        } else {
            rowGap = 8;
            // Rows that fit below the up arrow with an 8 pixel margin; with freeHeight 200 and a
            // 22 pixel row plus 8 gap this gives 6.
            visibleCount = (freeHeight - 8) / (MenuItem.font.getHeight() + rowGap);
        }
        if (this.visibleCount > items2.length) {
            this.visibleCount = items2.length;
        }
        if (this.fixedPageSize) {
            this.visibleCount = 2;
            this.pageStep = 2;
        }
        // The rows are centred in the space left over; with freeHeight 200, four rows of 30 pixels
        // leaves 80, so contentY moves down by 40.
        this.contentY += (freeHeight - (this.visibleCount * (MenuItem.font.getHeight() + rowGap))) / 2;
        // With contentY 100, four rows of 22+8 and rowGap 8, contentBottom is 100+120+8 = 228.
        this.contentBottom = this.contentY + (this.visibleCount * (MenuItem.font.getHeight() + rowGap)) + rowGap;
        if (centerAligned) {
            int uncenteredY = this.contentY;
            // When centred, the block keeps its height but is moved to sit above the bottom bar
            // image; contentBottom moves by the same amount below so the height stays the same.
            this.contentY = (ScreenMetrics.height - (this.contentBottom - this.contentY)) - GameApp.uiImages[0].height;
            if (compact) {
                this.contentY -= GameApp.uiImages[0].height;
            }
            // The block keeps its height: a move of -30 on contentY moves contentBottom by -30
            // too.
            this.contentBottom += this.contentY - uncenteredY;
        }
        this.items = new MenuItem[items2.length];
        this.selectable = new boolean[items2.length];
        for (int idx = 0; idx < items2.length; idx++) {
            String labelStr = null;
            if (prefixes != null) {
                labelStr = prefixes[idx];
            }
            if (this.hasHeader) {
                // The only difference for forms with a header is the fifth MenuItem argument, 2
                // instead of 0.
                this.items[idx] = new MenuItem(labelStr, items2[idx], 0, 0, 2, (byte) 0, 0, this);
            } else {
                this.items[idx] = new MenuItem(labelStr, items2[idx], 0, 0, 0, (byte) 0, 0, this);
            }
            this.items[idx].setState((byte) 0);
            this.selectable[idx] = true;
        }
        this.itemCount = this.items.length;
        if (selectable2) {
            this.softKeyEnabled[0] = true;
        }
        this.state = 0;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.listMode = 0;
        // When the first entry is the text at texts[138], the initial selection skips to the
        // second row.
        if (items2 != null && GameApp.texts != null && items2[0].equals(GameApp.texts[138])) {
            this.selectedIndex = 1;
        }
    }

    /**
     * Only the title, the values and the callback are passed on. The compact flag then gives rows
     * with no gap, up to 10 visible, and update() highlights and emphasises every even row.
     */
    public final void buildCompactList(String title, String[] keys, String[] values, boolean wrap, int xOffset, Screen callback, boolean autoFit) {
        this.compact = true;
        buildList(title, null, values, false, 0, callback);
    }

    /**
     * Adds a two-label info panel, a rank name above a points value, over a selectable list of
     * options. source is kept so drawScreen can paint it each frame.
     */
    public final void buildInfoList(String[] options, GameScreen source, Screen callback) {
        this.infoSource = source;
        int labelRowHeight = TextRenderer.getFontHeight(0) + MenuItem.font.getHeight() + 4;
        // The panel is two text rows high; panelBottom is the first y below it, raised to the
        // screen's minimum list height when that is larger.
        int panelHeight = labelRowHeight << 1;
        int panelY = GameScreen.titleFont.getHeight() + 2;
        int panelBottom = panelY + panelHeight;
        int textY = panelY + (TextRenderer.getFontHeight(0) + 2);
        if (this.minListHeight > panelBottom) {
            panelBottom = this.minListHeight;
            // The text is shifted down by half the extra height, so the two rows stay centred in
            // the taller panel.
            textY += ((this.minListHeight - GameScreen.titleFont.getHeight()) - 2 - panelHeight) / 2;
        }
        this.labels = new MenuItem[2];
        this.labelTexts = new String[2];
        this.labelTexts[0] = "";
        // Rank index 15 shows the first rank name instead of its own entry.
        if (GameScreen.rankIndex == 15) {
            this.labels[0] = new MenuItem(null, GameScreen.rankNames[0], 0, textY, 0, (byte) 0, 0, this);
        } else {
            this.labels[0] = new MenuItem(null, GameScreen.rankNames[GameScreen.rankIndex], 0, textY, 0, (byte) 0, 0, this);
        }
        this.labelTexts[1] = "";
        int labelY = MenuItem.font.getHeight() + textY + TextRenderer.getFontHeight(0) + 4;
        // The second label pairs texts[43] as its prefix with the source's points, shifted one
        // label row below the first.
        this.labels[1] = new MenuItem(GameApp.texts[43], String.valueOf(source.points), 0, labelY, 2, (byte) 0, 0, this);
        for (int idx = 0; idx < this.labels.length; idx++) {
            this.labels[idx].setState((byte) 0);
        }
        // The list starts 48 pixels above the panel bottom, so the rows overlap the panel's lower
        // edge by that much.
        buildList(null, null, options, true, panelBottom - 48, callback);
    }

    /**
     * Advances each animation by one frame: title, labels, rows, footer and the sub form's rows.
     * Only states 0 and 3 call it, so rows hold still while idle.
     */
    private void animateItems() {
        if (this.titleItem != null) {
            this.titleItem.animate();
        }
        if (this.labels != null) {
            for (int idx = 0; idx < this.labels.length; idx++) {
                this.labels[idx].animate();
            }
        }
        for (int idx2 = 0; idx2 < this.items.length; idx2++) {
            this.items[idx2].animate();
        }
        if (this.footerItem != null) {
            this.footerItem.animate();
        }
        if (this.subForm != null) {
            for (int idx3 = 0; idx3 < this.subForm.items.length; idx3++) {
                this.subForm.items[idx3].animate();
            }
        }
    }

    /**
     * Runs once per frame. States 0 and 3 wait on row animations, state 2 counts down the soft-key
     * delay, and the remaining states read keys. Each listener callback receives the selected
     * index, the first text line of that row or " ", and the result type.
     */
    public final void update() {
        if (busyIndicator) {
            Overlay.spinner.animate();
        }
        if (this.state == 0) {
            // becomes idle once every item has finished appearing
            boolean appeared = true;
            animateItems();
            for (int idx = 0; idx < this.items.length; idx++) {
                if (this.items[idx].animState != 1) {
                    appeared = false;
                }
            }
            if (appeared) {
                // Only a moving-selection list highlights its current row; marked rows are then
                // put in state 5, and in compact mode every even row gets the highlight.
                if (this.wrapSelection) {
                    this.items[this.selectedIndex].setState((byte) 2);
                }
                for (int idx2 = 0; idx2 < this.items.length; idx2++) {
                    if (this.items[idx2].marked) {
                        this.items[idx2].setState((byte) 5);
                    }
                }
                if (this.compact) {
                    for (int idx3 = 0; idx3 < this.items.length; idx3 += 2) {
                        this.items[idx3].setState((byte) 2);
                        this.items[idx3].emphasized = true;
                    }
                }
                this.state = 1;
            }
            this.needsRepaint = true;
        } else if (this.state == 3) {
            // reports the result once every item has finished disappearing
            boolean gone = true;
            for (int idx4 = 0; idx4 < this.items.length; idx4++) {
                if (this.items[idx4].animState != 7) {
                    gone = false;
                }
            }
            if (gone) {
                // onMenuResult is called again on each update() while the form stays in state 3,
                // so the listener must leave or rebuild the form.
                if (this.resultType == 1 && this.nextScreen != null) {
                    GameApp.setScreen(this.nextScreen);
                    this.nextScreen = null;
                }
                if (this.listener != null) {
                    this.listener.onMenuResult(this, this.selectedIndex, this.items[this.selectedIndex].lines[0], this.resultType);
                }
            }
            animateItems();
            this.needsRepaint = true;
        } else if (this.state == 2) {
            // A close animation is run for the back key, for dialogs, and for selectable rows.
            // Otherwise the listener is told at once, the soft keys are released, and the form
            // returns to state 1 so it stays on screen.
            if (this.resultType == 1 || this.listMode == 1 || (this.listMode == 0 && this.selectable[this.selectedIndex])) {
                this.delayFrames--;
                if (this.delayFrames <= 0) {
                    if (this.titleItem != null) {
                        // State 6 starts each item's exit animation; state 3 then waits for all
                        // rows to reach animState 7.
                        this.titleItem.setState((byte) 6);
                    }
                    if (this.labels != null) {
                        for (int idx = 0; idx < this.labels.length; idx++) {
                            this.labels[idx].setState((byte) 6);
                        }
                    }
                    for (int idx2 = 0; idx2 < this.items.length; idx2++) {
                        this.items[idx2].setState((byte) 6);
                    }
                    if (this.subForm != null) {
                        for (int idx3 = 0; idx3 < this.subForm.items.length; idx3++) {
                            this.subForm.items[idx3].setState((byte) 6);
                        }
                        // The sub form is put straight into state 3, so it waits for its own rows
                        // to finish as well.
                        this.subForm.state = 3;
                    }
                    if (this.footerItem != null) {
                        this.footerItem.setState((byte) 6);
                    }
                    this.state = 3;
                    // The pressed soft keys drawn by the key handlers are released here, and
                    // softKeysDirty makes drawScreen repaint them.
                    leftKeyButton.setState(0);
                    if (centerKeyButton != null) {
                        centerKeyButton.setState(0);
                    }
                    rightKeyButton.setState(0);
                    if (GameScreen.pauseKey != null) {
                        GameScreen.pauseKey.setState(0);
                    }
                    this.softKeysDirty = true;
                    this.needsRepaint = true;
                }
            } else {
                if (this.listener != null) {
                    this.listener.onMenuResult(this, this.selectedIndex, this.items[this.selectedIndex].lines[0], this.resultType);
                }
                leftKeyButton.setState(0);
                if (centerKeyButton != null) {
                    centerKeyButton.setState(0);
                }
                rightKeyButton.setState(0);
                if (GameScreen.pauseKey != null) {
                    GameScreen.pauseKey.setState(0);
                }
                this.softKeysDirty = true;
                this.state = 1;
            }
        } else if (this.state == 5) {
            long timeNow = System.currentTimeMillis();
            if (timeNow > 300) {
                this.items[this.selectedIndex].setState((byte) 1);
                this.state = 1;
            }
        } else {
            // In state 1 the sub form is updated first. When it holds the keys (blocked set here),
            // this form reads none; a sub form reads keys only while its parent is blocked.
            if (modalMode) {
                GameApp.game.updateModal();
            }
            if (this.subForm != null) {
                this.subForm.update();
                if (this.blocked) {
                    return;
                }
            }
            // Any active popup takes all key input.
            if (Popup.activeId != -1) {
                return;
            }
            if (this.parentForm != null) {
                if (!this.parentForm.blocked) {
                    return;
                }
            }
            if (GameApp.isKeyPressed(1)) {
                // In scroll mode, key 1 moves the window back by pageStep, clamped at 0. At the
                // top of a list, it jumps to the last page: 12 rows with 5 visible gives offset 7.
                if (!this.wrapSelection || this.autoAdvance) {
                    if (this.scrollOffset > 0) {
                        if (this.fixedPageSize) {
                            // In fixed-page mode the animOffset of the first visible row is reset
                            // before the page changes.
                            this.items[this.scrollOffset].animOffset = 0;
                        }
                        this.scrollOffset -= this.pageStep;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                        this.scrollChanged = true;
                    } else if (this.listMode == 0) {
                        this.scrollOffset = this.itemCount - this.visibleCount;
                    }
                } else {
                    // Before moving, the old row goes back to state 1, or to state 5 if it is
                    // marked, so only one row stays highlighted.
                    this.items[this.selectedIndex].setState((byte) 1);
                    if (this.items[this.selectedIndex].marked) {
                        this.items[this.selectedIndex].setState((byte) 5);
                    }
                    this.selectedIndex--;
                    if (this.selectedIndex < 0) {
                        // Moving back from the first row wraps to the last: with 8 rows and 5
                        // visible, the selection becomes 7 and the offset 3.
                        this.selectedIndex = this.items.length - 1;
                        if (this.items.length > this.visibleCount) {
                            this.scrollOffset = this.items.length - this.visibleCount;
                            if (this.scrollOffset < 0) {
                                this.scrollOffset = 0;
                            }
                            this.scrollChanged = true;
                        }
                        // A sub form that wraps this way gives the keys back to its parent, but
                        // only when the parent has rows off screen.
                        if (this.parentForm != null && this.parentForm.itemCount > this.parentForm.visibleCount) {
                            this.parentForm.blocked = false;
                        }
                    } else if (this.selectedIndex < this.scrollOffset) {
                        this.scrollOffset = this.selectedIndex;
                        this.scrollChanged = true;
                    }
                    this.items[this.selectedIndex].setState((byte) 2);
                }
            } else if (GameApp.isKeyPressed(2)) {
                if (!this.wrapSelection || this.autoAdvance) {
                    // In scroll mode, key 2 moves forward by pageStep and is clamped so the window
                    // ends at the last row. With 7 rows, 2 visible and offset 4, the step to 6 is
                    // cut back to 5.
                    if (this.scrollOffset + this.visibleCount < this.itemCount) {
                        if (this.fixedPageSize) {
                            this.items[this.scrollOffset].animOffset = 0;
                        }
                        this.scrollOffset += this.pageStep;
                        if (this.scrollOffset + this.visibleCount > this.itemCount) {
                            this.scrollOffset = this.itemCount - this.visibleCount;
                        }
                        this.scrollChanged = true;
                    } else {
                        if (this.listMode == 0) {
                            this.scrollOffset = 0;
                        }
                        if (this.subForm != null) {
                            // Scrolling past the end of a form that has a sub form sets blocked,
                            // which passes the keys to the sub form.
                            this.blocked = true;
                        }
                    }
                } else {
                    this.items[this.selectedIndex].setState((byte) 1);
                    if (this.items[this.selectedIndex].marked) {
                        this.items[this.selectedIndex].setState((byte) 5);
                    }
                    this.selectedIndex++;
                    if (this.selectedIndex >= this.items.length) {
                        this.selectedIndex = 0;
                        if (this.items.length > this.visibleCount) {
                            this.scrollOffset = 0;
                            this.scrollChanged = true;
                        }
                    } else if (this.selectedIndex >= this.scrollOffset + this.visibleCount) {
                        // Keeps the selection in the window as the last visible row: with 5
                        // visible, moving to row 5 makes the offset 1.
                        this.scrollOffset = (this.selectedIndex - this.visibleCount) + 1;
                        this.scrollChanged = true;
                    }
                    this.items[this.selectedIndex].setState((byte) 2);
                }
            } else if (GameApp.isKeyPressed(16) || GameApp.isKeyPressed(64)) {
                if (this.softKeyEnabled[0]) {
                    // In modal mode the confirm key reports result 0 at once and does not start
                    // the close, so the form stays in state 1.
                    if (modalMode) {
                        GameApp.clearKeys();
                        leftKeyButton.setState(1);
                        this.softKeysDirty = true;
                        this.delayFrames = 4;
                        this.listener.onMenuResult(this, this.selectedIndex, " ", (byte) 0);
                    } else {
                        GameApp.clearKeys();
                        leftKeyButton.setState(1);
                        if (centerKeyButton != null) {
                            centerKeyButton.setState(1);
                        }
                        this.softKeysDirty = true;
                        if (this.wrapSelection && !this.autoAdvance) {
                            // State 3 marks the chosen row as pressed while the delay runs.
                            this.items[this.selectedIndex].setState((byte) 3);
                        }
                        this.state = 2;
                        this.delayFrames = 4;
                        this.resultType = 0;
                        exitRequested = false;
                    }
                }
            } else {
                if (GameApp.isKeyPressed(128)) {
                    // Forms with a header accept the back key even when slot 1 is disabled.
                    if (this.softKeyEnabled[1] || this.hasHeader) {
                        GameApp.clearKeys();
                        rightKeyButton.setState(1);
                        if (GameScreen.pauseKey != null) {
                            GameScreen.pauseKey.setState(1);
                        }
                        this.softKeysDirty = true;
                        this.state = 2;
                        this.delayFrames = 4;
                        this.resultType = 1;
                    }
                } else if (GameApp.isKeyPressed(4) && GameScreen.overlay == null) {
                    if (this.listener != null) {
                        this.listener.onMenuResult(this, this.selectedIndex, " ", (byte) 2);
                    }
                    return;
                } else if (GameApp.isKeyPressed(8) && GameScreen.overlay == null) {
                    if (this.listener != null) {
                        this.listener.onMenuResult(this, this.selectedIndex, " ", (byte) 3);
                    }
                    return;
                }
            }
            // For dialogs the scroll position is passed to the text block as its first shown line,
            // and the change forces the text area to be redrawn.
            if (this.listMode == 1 && this.items[0].scrollLine != this.scrollOffset) {
                this.scrollChanged = true;
                this.items[0].scrollLine = this.scrollOffset;
            }
        }
    }

    /**
     * needsRepaint is forced true on entry, so each call repaints the backdrop and all parts. The
     * three dirty flags are cleared near the end, after the soft keys and arrows have used them.
     */
    public final void drawScreen(Graphics g2) {
        this.needsRepaint = true;
        if (this.subForm != null) {
            this.needsRepaint = true;
        }
        if (this.needsRepaint) {
            if (!this.hideBackground && !GameScreen.backgroundHidden) {
                background.drawBackground(g2);
            }
            if (busyIndicator) {
                Overlay.spinner.paint(g2);
            }
            // A sub form's title is not painted; only a top-level form paints one.
            if (this.titleItem != null && this.parentForm == null) {
                this.titleItem.paint(g2);
            }
            if (this.infoSource != null) {
                this.infoSource.paint(g2, 0);
            }
            if (this.footerItem != null) {
                this.footerItem.paint(g2);
            }
            if (this.labels != null) {
                for (int idx = 0; idx < this.labels.length; idx++) {
                    if (this.state == 1 || this.state == 2) {
                        // The empty label captions are drawn just above each label, and only while
                        // idle or in the key delay.
                        TextRenderer.drawString(0, g2, this.labelTexts[idx], centerX, (this.labels[idx].y - TextRenderer.getLineHeight(0)) - 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    this.labels[idx].paint(g2);
                }
            }
        } else if (this.scrollChanged) {
            if (!this.hideBackground) {
                g2.setClip(0, this.contentY - GameApp.uiImages[3].height, screenWidth, (this.contentBottom - this.contentY) + (GameApp.uiImages[3].height << 1));
                background.drawBackground(g2);
            }
            g2.setClip(0, 0, screenWidth, screenHeight);
        }
        if (GameApp.currentScreen == GameScreen.logoScreen) {
            Sprite logo = Gallery.getPicture(0);
            int logoX = (ScreenMetrics.width - logo.width) / 2;
            // The logo is centred in the band between baseY and the list top: with baseY 50,
            // contentY 130 and a 60-pixel logo, logoY is 50 + (80-60)/2 = 60.
            int logoY = this.baseY + ((this.contentY - this.baseY - logo.height) / 2);
            Gallery.drawFrame(g2, logoX, logoY, logo.width, logo.height, true);
            logo.draw(g2, logoX, logoY);
        }
        if (GameApp.currentScreen == Gallery.menuScreen || GameApp.currentScreen == GameScreen.modeSelectScreen || GameApp.currentScreen == GameScreen.levelSelectScreen || GameApp.currentScreen == GameScreen.stageSelectScreen || GameApp.currentScreen == GameScreen.galleryScreen) {
            Sprite img = Gallery.getPicture(0);
            if (img != null) {
                // A non-zero selection change reloads the gallery picture for the selected entry
                // before anything is drawn.
                if (Overlay.selectionChanged != 0) {
                    Gallery.currentPicture = Gallery.pictures[Gallery.selectedIndex];
                    Gallery.reloadPicture();
                }
                // locked entries show a placeholder picture
                if (GameApp.currentScreen != Gallery.menuScreen) {
                    if (GameApp.currentScreen == GameScreen.levelSelectScreen) {
                        if (background.points == 0) {
                            if (!Gallery.unlocked[Gallery.selectedIndex]) {
                                img = Gallery.getPicture(2);
                            }
                        } else if (!Gallery.unlocked[Gallery.selectedIndex]) {
                            img = Gallery.getPicture(1);
                        }
                    } else if (GameApp.currentScreen == GameScreen.stageSelectScreen) {
                        if (!Gallery.unlocked[Gallery.selectedIndex]) {
                            img = Gallery.getPicture(1);
                        }
                    } else if (GameApp.currentScreen == GameScreen.modeSelectScreen) {
                        if (!Gallery.unlocked[Gallery.selectedIndex]) {
                            img = Gallery.getPicture(2);
                        }
                    } else if (GameApp.currentScreen == GameScreen.galleryScreen && !Gallery.unlocked[Gallery.selectedIndex]) {
                        img = Gallery.getPicture(0);
                    }
                }
                int imgX = (ScreenMetrics.width - img.width) / 2;
                // Most screens centre the picture in the height above the bottom bar image; the
                // gallery screen, below, uses the full screen height.
                int imgY = ((ScreenMetrics.height - GameApp.uiImages[0].height) - img.height) / 2;
                if (this.compact) {
                    imgY = ((ScreenMetrics.height - GameApp.uiImages[0].height) - img.height) / 2;
                }
                if (GameApp.currentScreen == GameScreen.levelSelectScreen) {
                    imgY = ((ScreenMetrics.height - GameApp.uiImages[0].height) - img.height) / 2;
                }
                if (GameApp.currentScreen == GameScreen.galleryScreen) {
                    imgY = (ScreenMetrics.height - img.height) / 2;
                }
                Gallery.drawFrame(g2, imgX, imgY, img.width, img.height, true);
                img.draw(g2, imgX, imgY);
            }
        }
        if (GameApp.currentScreen == GameScreen.statsScreen) {
            GameScreen.statsPanel.paint(g2);
            GameScreen.statsImage.draw(g2, 0, 0);
            GameScreen.drawStats(g2);
        }
        if (this.listMode == 0) {
            int marginTop = 0;
            if (this.modalMode) {
                // Modal lists are drawn 40 pixels higher than their laid-out position.
                marginTop = 40;
            } else if (compactMode) {
                marginTop = 0;
            }
            int itemY = (this.contentY + this.rowGap) - marginTop;
            for (int slot = 0; slot < this.visibleCount; slot++) {
                int idx2 = slot + this.scrollOffset;
                if (idx2 < this.items.length) {
                    // Rows are repositioned every frame from the scroll offset. Each next row goes
                    // below the previous one by its height plus rowGap, so rows of mixed height
                    // still stack.
                    this.items[idx2].setPosition(0, itemY);
                    this.items[idx2].paint(g2);
                    itemY += this.items[idx2].getHeight() + this.rowGap;
                }
            }
        } else {
            if (this.useLeftIcon) {
                this.items[0].withIcon = true;
            }
            if (this.modalMode) {
                this.items[0].modal = true;
            }
            if (this.subForm != null) {
                // Under a sub form, the text block sits below the title and the arrow image; this
                // reads titleItem, so such a form needs a title.
                this.items[0].y = this.titleItem.y + this.titleItem.getHeight() + GameApp.uiImages[3].height + 2;
            }
            this.items[0].paint(g2);
        }
        if (this.needsRepaint || this.scrollChanged) {
            // scroll arrows above and below the list
            if (this.state == 1 && this.parentForm == null && this.subForm == null) {
                int slotHeight = 0;
                if (this.compact) {
                    slotHeight = 12;
                }
                if (this.scrollOffset > 0 || this.fixedPageSize || this.listMode == 0 && this.visibleCount < this.itemCount) {
                    // In list mode both arrows appear whenever rows are hidden, not only on the
                    // side that has more. In dialog mode each arrow depends on the scroll
                    // position, and fixed-page forms always show both.
                    GameApp.uiImages[3].draw(g2, (screenWidth - GameApp.uiImages[3].width) / 2, this.contentY - GameApp.uiImages[3].height);
                }
                if (this.scrollOffset + this.visibleCount < this.itemCount || this.fixedPageSize || this.listMode == 0 && this.visibleCount < this.itemCount) {
                    GameApp.uiImages[2].draw(g2, (screenWidth - GameApp.uiImages[3].width) / 2, this.contentBottom + slotHeight);
                }
            }
        }
        // Soft keys are hidden while rows animate in or out (states 0 and 3).
        if ((this.needsRepaint || this.softKeysDirty || this.scrollChanged) && this.state != 0 && this.state != 3) {
            if (this.softKeyEnabled[0]) {
                if (GameScreen.centerKeyMode) {
                    // In centre-key mode the confirm key is drawn with the centre button,
                    // otherwise with the left button but only when no popup is open.
                    GameScreen.drawSoftKey(g2, 64, centerKeyButton);
                } else if (Popup.activeId == -1) {
                    GameScreen.drawSoftKey(g2, 64, leftKeyButton);
                }
            }
            if (this.softKeyEnabled[1]) {
                // The back key is drawn with the pause button while in game or on the play screen,
                // otherwise with the right button.
                GameScreen.drawSoftKey(g2, 128, !Overlay.inGame && GameApp.currentScreen != GameScreen.playScreen ? rightKeyButton : GameScreen.pauseKey);
            }
        }
        if (this.subForm != null) {
            this.subForm.contentY = this.items[0].y + this.items[0].height + 3;
            this.subForm.drawScreen(g2);
        }
        // Side selector arrows appear only when idle, and only for icon, compact-mode or header
        // forms. Each branch sets the vertical position and the inset from the screen edges.
        if ((this.useLeftIcon && this.state == 1) || ((compactMode && this.state == 1) || (this.hasHeader && this.state == 1))) {
            this.arrowY = GameApp.scale(8);
            if (ScreenMetrics.width <= 130) {
                this.arrowY -= 2;
            }
            if (this.useLeftIcon) {
                // The arrows are centred vertically on the current character picture, whose top is
                // at y 61.
                this.arrowY = 61 + ((GameApp.characterImages[GameApp.game.slotImages[GameApp.game.currentSlot]].height - GameApp.selectorArrows[0].height) >> 1);
                this.arrowInset = GameApp.scale(38);
            } else if (this.autoAdvance) {
                this.arrowY -= 2;
                this.arrowInset = GameApp.scale(23);
            } else if (compactMode) {
                this.arrowY = ((ScreenMetrics.height - GameApp.uiImages[0].height) / 2) - (GameApp.selectorArrows[0].height / 2);
                this.arrowY -= GameApp.selectorArrows[0].height / 2;
                this.arrowInset = GameApp.scale(38);
            } else {
                this.arrowY += 99 - (this.titleItem.getHeight() >> 1);
                this.arrowInset = GameApp.scale(5);
            }
            // the selector arrows bounce every few frames
            int pad = 0;
            // Bit 3 of the frame count flips every 8 frames, so for 8 frames out of 16 both arrows
            // shift outward by scale(2).
            if ((GameApp.frameCount & 8) > 0) {
                pad = GameApp.scale(2);
            }
            GameApp.selectorArrows[0].draw(g2, this.arrowInset - pad, this.arrowY);
            GameApp.selectorArrows[1].draw(g2, (pad + ScreenMetrics.width) - (GameApp.selectorArrows[1].width + this.arrowInset), this.arrowY);
            if (this.useLeftIcon && GameApp.characterImages != null) {
                Sprite sidePic = GameApp.characterImages[GameApp.game.slotImages[GameApp.game.currentSlot]];
                Gallery.drawFrame(g2, (ScreenMetrics.width >> 1) - (GameApp.characterImages[0].width >> 1), 61, sidePic.width, sidePic.height);
                sidePic.draw(g2, (ScreenMetrics.width >> 1) - (GameApp.characterImages[0].width >> 1), 61);
            }
        }
        // frameCounter counts paint calls. On every 40th call, autoMode 0 reports result 3 to the
        // listener and autoMode 1 advances the game once; on the other calls the game advances
        // once. Any exception thrown by that callback is dropped, so painting goes on.
        if (this.autoAdvance) {
            this.frameCounter++;
            if (this.frameCounter >= 40) {
                this.frameCounter = 0;
                try {
                    if (this.listener != null && GameApp.game.autoMode == 0) {
                        this.listener.onMenuResult(this, this.selectedIndex, " ", (byte) 3);
                    } else if (this.listener != null && GameApp.game.autoMode == 1) {
                        GameApp.game.advance();
                    }
                } catch (Exception e2) {
                }
            } else {
                GameApp.game.advance();
            }
        }
        if (this.modalMode && this.state == 1) {
            GameApp.game.drawModal(g2);
        }
        this.needsRepaint = false;
        this.scrollChanged = false;
        this.softKeysDirty = false;
        String demoFlag = GameApp.readProperty("Glu-Demo-Enabled");
        // With the demo application property set to "true" on the title screen, the spinner is
        // turned off and texts[129] is drawn centred near the top: 15 pixels down below 400 pixels
        // of height, 31 otherwise.
        if (demoFlag != null && demoFlag.equals("true") && GameApp.currentScreen == GameScreen.titleScreen) {
            busyIndicator = false;
            int labelY = 31;
            if (ScreenMetrics.height < 400) {
                labelY = 15;
            }
            TextRenderer.drawString(0, g2, GameApp.texts[129], ScreenMetrics.width >> 1, labelY, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Centring is read only by the build methods, so it must be set before buildList or a show
     * method to have any effect.
     */
    public final void alignCenter() {
        this.centerAligned = true;
    }

    public final void alignCenter(boolean centered) {
        this.centerAligned = centered;
    }
}
