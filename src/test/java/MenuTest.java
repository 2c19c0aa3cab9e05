/*
 * Opens entries one to five of the main list in turn, each test returning to the list so the next
 * one finds it current. open steps down to the wanted row and picks it, and back presses the right
 * soft key and waits for the list. The last test ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One emulator session is shared, so the letter prefixes fix the order in which the tests hand the
 * game on to each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void start() {
        Emulator.start("GameApp.jad");
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.logoScreen);
    }

    private static MenuForm open(int entry) {
        assertSame(GameScreen.logoScreen, GameApp.currentScreen);
        // Down wraps from the last row to the first, so any row is reached from wherever the
        // selection rests.
        while (GameScreen.logoScreen.selectedIndex != entry) {
            Emulator.press(Emulator.key(Canvas.DOWN));
        }
        Emulator.press(Emulator.SELECT);
        // A press waits only a few frames, so this waits until the list has been left.
        Emulator.await(() -> GameApp.currentScreen != GameScreen.logoScreen);
        return (MenuForm) GameApp.currentScreen;
    }

    private static void back() {
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.logoScreen);
    }

    @Test
    public void a_galleryShowsThePictureAloneAndReturns() {
        open(1);
        // open returns once the list is left, which need not yet be this menu.
        Emulator.await(() -> GameApp.currentScreen == Gallery.menuScreen);
        // One Right from the first entry is expected to pick the level picture, which is shown
        // without the background.
        Emulator.press(Emulator.key(Canvas.RIGHT));
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.galleryScreen);
        assertTrue(GameScreen.galleryScreen.hideBackground);
        assertEquals("/level1.png", Gallery.currentPicture);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> GameApp.currentScreen == Gallery.menuScreen);
        back();
        assertEquals("/logo.png", Gallery.currentPicture);
    }

    @Test
    public void b_statsShowPointsAndRank() {
        // These are set before opening, as the rows are expected to be filled from them: 250
        // points read "250" and rank 2 reads text 2.
        GameApp.game.points = 250;
        GameScreen.rankIndex = 2;
        MenuForm stats = open(2);
        assertSame(GameScreen.statsScreen, stats);
        assertEquals("250", stats.items[0].lines[0]);
        assertEquals(GameApp.texts[2], stats.items[1].lines[0]);
        back();
    }

    @Test
    public void c_optionTogglesItsTextAndFlag() {
        MenuForm options = open(3);
        // The first row joins label text 32 and state text 36 with a space, and Select turns the
        // state into text 35.
        assertEquals(GameApp.texts[32] + " " + GameApp.texts[36], options.items[0].lines[0]);
        // A row that is not selectable is reported the frame after the press.
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameScreen.centerKeyMode);
        assertEquals(GameApp.texts[32] + " " + GameApp.texts[35], options.items[0].lines[0]);
        Emulator.press(Emulator.key(Canvas.DOWN));
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameScreen.backgroundHidden);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> !GameScreen.backgroundHidden);
        back();
    }

    @Test
    public void d_helpPagesByTwoAndWraps() {
        MenuForm help = open(4);
        // The help scrolls in pages of two rows: Down goes 0, 2, 4 and then wraps to 0, and Up
        // from 0 wraps to 4.
        Emulator.press(Emulator.key(Canvas.DOWN));
        assertEquals(2, help.scrollOffset);
        Emulator.press(Emulator.key(Canvas.DOWN));
        Emulator.press(Emulator.key(Canvas.DOWN));
        assertEquals(0, help.scrollOffset);
        Emulator.press(Emulator.key(Canvas.UP));
        assertEquals(4, help.scrollOffset);
        back();
    }

    @Test
    public void e_exitNoReturnsAndYesEndsTheMidlet() {
        open(5);
        // Up from Yes wraps to No and the answers keep the keys: the question cannot scroll.
        Emulator.press(Emulator.key(Canvas.UP));
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.logoScreen);
        // Opened again, the box starts on Yes, whose Select ends the MIDlet.
        open(5);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameApp));
    }
}
