import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game, and the listener of every menu: it builds each screen when it is entered and
 * follows the results the menus report.
 */
public final class GameScreen extends Screen {
    public static Font titleFont;
    public static String[] rankNames;
    public static int rankIndex;
    public static SoftKey pauseKey;
    // null while no overlay is open, so the left and right keys reach the menus.
    public static Overlay overlay;
    public static boolean centerKeyMode;
    public static boolean backgroundHidden;

    public static MenuForm titleScreen;
    public static MenuForm logoScreen;
    public static MenuForm modeSelectScreen;
    public static MenuForm levelSelectScreen;
    public static MenuForm stageSelectScreen;
    public static MenuForm playScreen;
    public static MenuForm galleryScreen;
    public static MenuForm statsScreen;
    public static MenuItem statsPanel;
    public static Sprite statsImage;

    public int points;
    // The stage being played, 0 to 8: three stages a level.
    public int currentSlot;
    // The character picture of each stage: one a level.
    public int[] slotImages = { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
    // 0 normal: a round ends every 40 frames; 1 endless.
    public int autoMode;

    private final Sprite backdrop = new Sprite("/backdrop.png");
    private int scroll;
    private final boolean[] modeUnlocked = { true, false };
    private final boolean[] levelUnlocked = { true, false, false };
    private final boolean[][] stageUnlocked = { { true, false, false }, new boolean[3], new boolean[3] };
    // The names of the set being browsed.
    private String[] names;
    private int rounds;
    private int cleared;
    private MenuForm pauseScreen;
    private MenuItem modalPanel;

    public GameScreen(GameApp midlet) {
        super(midlet);
        // Text rows 0 to 14 hold the rank names.
        rankNames = texts(0, 15);
        statsImage = new Sprite("/stats.png");
    }

    /**
     * Copies count texts from row first on; the text file must reach row first + count - 1, e.g.
     * row 140 for the pause menu.
     */
    private static String[] texts(int first, int count) {
        String[] result = new String[count];
        System.arraycopy(GameApp.texts, first, result, 0, count);
        return result;
    }

    /**
     * Draws a soft key at the bottom left (key 64) or right (128); a pressed key sits a pixel
     * lower.
     */
    public static void drawSoftKey(Graphics g, int key, SoftKey k) {
        Sprite image = GameApp.uiImages[1];
        int x = key == 64 ? 0 : ScreenMetrics.width - image.width;
        // A pressed key (state 1) is drawn one pixel lower.
        int y = ScreenMetrics.height - image.height + k.state;
        image.draw(g, x, y);
        TextRenderer.drawString(0, g, k.label, x + (image.width >> 1), y + 2, Graphics.TOP | Graphics.HCENTER);
    }

    // The rank name, at the bottom of the stats panel.
    public static void drawStats(Graphics g) {
        g.setFont(titleFont);
        g.setColor(0xFFD040);
        // Drawn titleFont's height plus 4 pixels above the panel's bottom edge.
        g.drawString(rankNames[rankIndex % 15], ScreenMetrics.width >> 1, statsPanel.y + statsPanel.height - titleFont.getHeight() - 4, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * One frame of play: points grow, the rank follows them and the backdrop scrolls.
     */
    public void advance() {
        this.points++;
        // One rank every 100 points: 250 points gives rank 2. Capped at 15.
        rankIndex = Math.min(this.points / 100, 15);
        // Stays below the backdrop width, so the tiles below always start at or left of x 0 and
        // cover the screen.
        this.scroll = (this.scroll + 1) % this.backdrop.width;
    }

    private String pointsText() {
        return new StringBuffer().append(GameApp.texts[43]).append(": ").append(this.points).toString();
    }

    public void drawModal(Graphics g) {
        this.modalPanel.paint(g);
    }

    // The pause panel shows the points as they are now.
    public void updateModal() {
        this.modalPanel.setText(null, pointsText(), 0);
    }

    /**
     * The backdrop behind every menu, tiled across and moved by the game, with the bottom bar.
     */
    public void drawBackground(Graphics g) {
        for (int x = -this.scroll; x < ScreenMetrics.width; x += this.backdrop.width) {
            this.backdrop.draw(g, x, 0);
        }
        GameApp.uiImages[0].draw(g, 0, ScreenMetrics.height - GameApp.uiImages[0].height);
    }

    /**
     * The panel behind the rank and points labels of an info list, y pixels lower.
     */
    public void paint(Graphics g, int y) {
        g.setColor(0x000000);
        g.fillRect(8, y + titleFont.getHeight() + 2, ScreenMetrics.width - 16, (TextRenderer.getFontHeight(0) + MenuItem.font.getHeight() + 4) << 1);
    }

    public void onMenuResult(MenuForm form, int index, String text, byte result) {
        // Forms the game keeps are matched by identity first; the later tests go by what kind of
        // form it is (modal, checked, parent, carousel), so a new form with one of those traits is
        // handled there.
        if (form == titleScreen) {
            showMainMenu();
        } else if (form == logoScreen) {
            if (result == 0) {
                open(index);
            }
        } else if (form == playScreen) {
            if (result == 3) {
                endRound();
            } else if (result == 1) {
                GameApp.setScreen(this.pauseScreen);
            }
        } else if (form.modalMode) {
            // Row 0 of the pause menu is the heading; row 1 resumes, row 2 leaves for the main
            // menu.
            if (result == 0 && index == 1) {
                GameApp.setScreen(playScreen);
            } else if (result == 0 && index == 2) {
                Overlay.inGame = false;
                showMainMenu();
            }
        } else if (form.checked != null && result == 0) {
            // Options: the chosen row's flag flips.
            boolean on = !form.checked[index];
            if (index == 0) {
                centerKeyMode = on;
            } else {
                backgroundHidden = on;
            }
            // The option labels are texts 32 and 33, one per row.
            form.setItemChecked(index, GameApp.texts[32 + index], on);
        } else if (form.parentForm != null) {
            // The exit dialog's answers: Yes ends the MIDlet, No returns to the menu.
            if (result == 0 && index == 0) {
                this.midlet.notifyDestroyed();
            } else if (result == 0) {
                GameApp.setScreen(logoScreen);
            }
        } else if (isCarousel(form)) {
            browse(form, result);
        } else if (result == 0) {
            // The message of a cleared stage.
            showStages();
        }
        // The arrows stand beside the picture while a carousel shows.
        MenuForm.compactMode = isCarousel(GameApp.currentScreen);
    }

    /**
     * Opens a main menu entry: Play, Gallery, Stats, Options, Help, Exit.
     */
    private void open(int entry) {
        if (entry == 0) {
            showModes();
        } else if (entry == 1) {
            // The gallery browses the level pictures, all of them open.
            Gallery.menuScreen = carousel(texts(24, 3), "/level", new boolean[] { true, true, true }, 0, false);
        } else if (entry == 2) {
            showStats();
        } else if (entry == 3) {
            showOptions();
        } else if (entry == 4) {
            MenuForm help = new MenuForm(this.midlet);
            // One topic a page: a heading and its text.
            help.fixedPageSize = true;
            help.buildCompactList(GameApp.texts[20], null, texts(50, 6), false, 0, this, false);
            help.setNextScreen(logoScreen, null);
            GameApp.setScreen(help);
        } else {
            showExit();
        }
    }

    private void showStats() {
        statsScreen = new MenuForm(this.midlet);
        statsScreen.hasHeader = true;
        // Values line up with the labels, texts 43 to 45: points, rank, stages cleared.
        String[] values = { String.valueOf(this.points), rankNames[rankIndex % 15], String.valueOf(this.cleared) };
        statsScreen.buildList(GameApp.texts[18], texts(43, 3), values, false, 0, this);
        statsScreen.setNextScreen(logoScreen, null);
        // The panel runs from the rows down to the soft keys; the rank name is written at its foot.
        int panelY = statsScreen.contentY;
        // Height runs from the first row down to 4 pixels above the soft key image.
        statsPanel = new MenuItem(null, "", 0, panelY, 0, (byte) 0, ScreenMetrics.height - panelY - GameApp.uiImages[1].height - 4, statsScreen);
        GameApp.setScreen(statsScreen);
    }

    /**
     * A chosen option is reported at once (its row is not selectable), so the menu stays;
     * the texts are set before the form is shown, as showing it makes the rows appear again.
     */
    private void showOptions() {
        MenuForm options = new MenuForm(this.midlet);
        options.buildList(GameApp.texts[19], null, texts(32, 2), true, 0, this);
        options.checked = new boolean[2];
        options.selectable[0] = false;
        options.selectable[1] = false;
        options.setItemChecked(0, GameApp.texts[32], centerKeyMode);
        options.setItemChecked(1, GameApp.texts[33], backgroundHidden);
        options.setNextScreen(logoScreen, null);
        GameApp.setScreen(options);
    }

    /**
     * The question in a dialog box, with the Yes/No list under it as a sub-form that has the
     * keys.
     */
    private void showExit() {
        MenuForm dialog = new MenuForm(this.midlet);
        dialog.showDialog(GameApp.texts[21], GameApp.texts[39], this, true);
        MenuForm answers = new MenuForm(this.midlet);
        answers.buildList(null, null, texts(37, 2), true, 0, this);
        // Having a parent form is what sends the answers to the exit branch of onMenuResult; row 0
        // is Yes.
        answers.parentForm = dialog;
        answers.hideBackground = true;
        dialog.subForm = answers;
        dialog.blocked = true;
        GameApp.setScreen(dialog);
    }

    private static boolean isCarousel(Screen screen) {
        return screen == modeSelectScreen || screen == levelSelectScreen || screen == stageSelectScreen || screen == Gallery.menuScreen;
    }

    private void browse(MenuForm form, byte result) {
        if (result == 2 || result == 3) {
            // Left and right move through the set and wrap at both ends.
            int count = Gallery.pictures.length;
            // Adding count - 1 steps left without a negative remainder: with 3 entries, left from
            // 0 gives (0 + 2) % 3 = 2.
            Gallery.selectedIndex = (Gallery.selectedIndex + (result == 2 ? count - 1 : 1)) % count;
            Overlay.selectionChanged = 1;
            form.items[0].setText(null, this.names[Gallery.selectedIndex], 0);
        } else if (result == 1) {
            // Back builds the set above again, on the entry chosen there.
            if (form == stageSelectScreen) {
                // currentSlot / 3 is the level, so back returns to the level the stage belongs to.
                showLevels(this.currentSlot / 3);
            } else if (form == levelSelectScreen) {
                showModes();
            } else {
                showMainMenu();
            }
        } else if (!Gallery.unlocked[Gallery.selectedIndex]) {
            MenuForm warning = new MenuForm(this.midlet);
            // A locked entry shows a warning and then comes back to the same carousel.
            warning.showWarning(null, GameApp.texts[30], this, true);
            warning.setNextScreen(form, null);
            GameApp.setScreen(warning);
        } else if (form == modeSelectScreen) {
            this.autoMode = Gallery.selectedIndex;
            showLevels(0);
        } else if (form == levelSelectScreen) {
            // Each level starts at slot level * 3: level 2 starts at slot 6.
            this.currentSlot = Gallery.selectedIndex * 3;
            showStages();
        } else if (form == stageSelectScreen) {
            // Keeps the level and replaces the stage: slot 4 with stage 2 chosen gives 5.
            this.currentSlot = this.currentSlot / 3 * 3 + Gallery.selectedIndex;
            play();
        } else {
            // The gallery's picture alone, with no backdrop.
            galleryScreen = new MenuForm(this.midlet);
            galleryScreen.hideBackground = true;
            galleryScreen.buildList(null, null, new String[] { "" }, false, 0, this);
            galleryScreen.setNextScreen(Gallery.menuScreen, null);
            GameApp.setScreen(galleryScreen);
        }
    }

    /**
     * Shows a picture carousel over one set, on the given entry: centred above the bottom bar,
     * one row naming the entry, and the right soft key going back. Level select is an info
     * list, with the rank name and the points above.
     */
    private MenuForm carousel(String[] names, String picture, boolean[] unlocked, int selected, boolean info) {
        // Kept for browse and play, which name the entry by Gallery.selectedIndex.
        this.names = names;
        Gallery.pictures = new String[names.length];
        for (int idx = 0; idx < names.length; idx++) {
            // Entry n of picture "/level" is "/level" + n + ".png", e.g. "/level0.png".
            Gallery.pictures[idx] = new StringBuffer().append(picture).append(idx).append(".png").toString();
        }
        Gallery.unlocked = unlocked;
        Gallery.selectedIndex = selected;
        Overlay.selectionChanged = 1;
        MenuForm form = new MenuForm(this.midlet);
        form.alignCenter();
        form.setFlag((byte) 1, true);
        if (info) {
            form.buildInfoList(new String[] { names[selected] }, this, this);
        } else {
            form.buildList(null, null, new String[] { names[selected] }, true, 0, this);
        }
        GameApp.setScreen(form);
        return form;
    }

    private void showModes() {
        modeSelectScreen = carousel(texts(22, 2), "/mode", this.modeUnlocked, this.autoMode, false);
    }

    private void showLevels(int level) {
        levelSelectScreen = carousel(texts(24, 3), "/level", this.levelUnlocked, level, true);
    }

    private void showStages() {
        // Stages unlock per level, so the flags come from the row of the current level.
        stageSelectScreen = carousel(texts(27, 3), "/stage", this.stageUnlocked[this.currentSlot / 3], this.currentSlot % 3, false);
    }

    /**
     * Starts the chosen stage; back opens the pause menu, whose first row is a heading, with
     * the points panel below it.
     */
    private void play() {
        this.rounds = 0;
        this.pauseScreen = new MenuForm(this.midlet);
        this.pauseScreen.modalMode = true;
        this.pauseScreen.buildList(null, null, texts(138, 3), true, 0, this);
        // Room for one line of font 4 plus 20 pixels of margin.
        int panelHeight = TextRenderer.getLineHeight(4) + 20;
        // Sits 8 pixels above the bottom bar.
        this.modalPanel = new MenuItem(null, "", 0, ScreenMetrics.height - GameApp.uiImages[0].height - panelHeight - 8, 0, (byte) 3, panelHeight, this.pauseScreen);
        this.modalPanel.modal = true;
        playScreen = new MenuForm(this.midlet);
        playScreen.autoAdvance = true;
        playScreen.useLeftIcon = true;
        // The stage's name goes below the character, which is drawn at y 61.
        playScreen.buildList(null, null, new String[] { this.names[this.currentSlot % 3] }, false, 61 + GameApp.characterImages[0].height, this);
        // Back (the pause key) opens the pause menu each time; a next screen is used only once.
        playScreen.setFlag((byte) 1, true);
        Overlay.inGame = true;
        GameApp.setScreen(playScreen);
    }

    /**
     * Three rounds clear the stage: the next stage opens (with a level's first stage, its
     * level) and so does endless mode; a message shows the points.
     */
    private void endRound() {
        // A round ends with each right key result; only the third clears the stage.
        this.rounds++;
        if (this.rounds < 3) {
            return;
        }
        int next = this.currentSlot + 1;
        // The last stage, slot 8, has no next; without this check next / 3 would be 3, past the
        // three levels.
        if (next < 9) {
            this.stageUnlocked[next / 3][next % 3] = true;
            // Unlocking the first stage of a level also unlocks that level: clearing slot 2 opens
            // level 1.
            this.levelUnlocked[next / 3] = true;
        }
        // Clearing any stage opens endless mode.
        this.modeUnlocked[1] = true;
        this.cleared++;
        Overlay.inGame = false;
        MenuForm message = new MenuForm(this.midlet);
        message.showMessage(GameApp.texts[31], pointsText(), this);
        message.setFlag((byte) 0, true);
        GameApp.setScreen(message);
    }

    private void showMainMenu() {
        logoScreen = new MenuForm(this.midlet);
        logoScreen.buildList(null, null, texts(16, 6), true, 0, this);
        logoScreen.setNextScreen(titleScreen, null);
        // The logo is the Gallery's current picture while the main menu shows.
        Gallery.currentPicture = "/logo.png";
        Gallery.reloadPicture();
        GameApp.setScreen(logoScreen);
    }
}
