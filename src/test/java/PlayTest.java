/*
 * Plays one session through the mode carousel, a three-round stage, the stage and level lists and
 * the pause box. The tests run in name order, each starting where the previous one left the game.
 * Setup presses Select on the title screen and then on the first row of the main list to reach the
 * carousel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    @BeforeClass
    public static void start() {
        Emulator.start("GameApp.jad");
        Emulator.press(Emulator.SELECT);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.modeSelectScreen);
    }

    private static MenuForm current() {
        return (MenuForm) GameApp.currentScreen;
    }

    @Test
    public void a_carouselBrowsesAndWarnsOnALockedEntry() {
        // The carousel is expected to run in compact mode, and one Right shows the Endless entry
        // and, once it has loaded, its picture.
        Emulator.await(() -> MenuForm.compactMode);
        Emulator.press(Emulator.key(Canvas.RIGHT));
        assertEquals("Endless", GameScreen.modeSelectScreen.items[0].lines[0]);
        Emulator.await(() -> "/mode1.png".equals(Gallery.currentPicture));
        // Endless is locked, so Select raises a warning that leads back to the carousel and leaves
        // compact mode.
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> current().nextScreen == GameScreen.modeSelectScreen && !MenuForm.compactMode);
        // The untitled box built again on the same form stays where it was.
        MenuForm warning = new MenuForm(null);
        warning.showWarning(null, GameApp.texts[30], null, true);
        int contentY = warning.contentY;
        warning.showWarning(null, GameApp.texts[30], null, true);
        assertEquals(contentY, warning.contentY);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.modeSelectScreen);
        // A second Right wraps to entry 0, and Select on it opens the level list.
        Emulator.press(Emulator.key(Canvas.RIGHT));
        assertEquals(0, Gallery.selectedIndex);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.levelSelectScreen);
    }

    @Test
    public void b_threeRoundsClearTheStage() {
        Emulator.press(Emulator.SELECT);
        Emulator.press(Emulator.SELECT);
        // Two presses start the game; the rounds then run out on their own, so the test only waits
        // for play to end.
        Emulator.await(() -> GameApp.currentScreen == GameScreen.playScreen && Overlay.inGame);
        Emulator.await(() -> !Overlay.inGame && GameApp.currentScreen != GameScreen.playScreen);
        // The result box is expected to carry title text 31 and more than 100 points, and its
        // Select to open the stage list with stage 1 unlocked and stage 2 still locked.
        assertEquals(GameApp.texts[31], current().titleItem.lines[0]);
        assertTrue(GameApp.game.points > 100);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.stageSelectScreen);
        assertTrue(Gallery.unlocked[1]);
        assertFalse(Gallery.unlocked[2]);
    }

    @Test
    public void c_infoListShowsRankAndPoints() throws Exception {
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.levelSelectScreen);
        // labels is private, so reflection reads it: row 0 is expected to show text 1 and row 1
        // the current points.
        Field field = MenuForm.class.getDeclaredField("labels");
        field.setAccessible(true);
        MenuItem[] labels = (MenuItem[]) field.get(GameScreen.levelSelectScreen);
        assertEquals(GameApp.texts[1], labels[0].lines[0]);
        assertEquals(String.valueOf(GameApp.game.points), labels[1].lines[0]);
    }

    @Test
    public void d_pauseResumesAndQuits() {
        // Two presses start play again, and the right soft key opens the pause box with row 1
        // selected.
        Emulator.press(Emulator.SELECT);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.playScreen);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> current().modalMode);
        assertEquals(1, current().selectedIndex);
        Emulator.press(Emulator.SELECT);
        assertSame(GameScreen.playScreen, GameApp.currentScreen);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> current().modalMode);
        // The row below quits to the main list and clears the in-game flag.
        Emulator.press(Emulator.key(Canvas.DOWN));
        Emulator.press(Emulator.SELECT);
        assertSame(GameScreen.logoScreen, GameApp.currentScreen);
        assertFalse(Overlay.inGame);
    }
}
