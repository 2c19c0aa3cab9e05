/*
 * Checks the opening of the game: the title screen, entering the main list, wrapping the selection
 * and going back. It then checks how a list built in the test reports its chosen row. The tests
 * run in name order on one shared session.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void start() {
        Emulator.start("GameApp.jad");
    }

    @Test
    public void a_titleLeadsToTheMainMenu() {
        // The title is expected to show text 15 with the spinner running.
        assertEquals(GameApp.texts[15], GameScreen.titleScreen.items[0].lines[0]);
        assertTrue(MenuForm.busyIndicator);
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.logoScreen);
        assertEquals("/logo.png", Gallery.currentPicture);
        // The spinner stops once the first list has been shown.
        Emulator.await(() -> !MenuForm.busyIndicator);
    }

    @Test
    public void b_listWrapsAtBothEnds() {
        // Up from row 0 wraps to row 5, and Down from row 5 wraps back to row 0.
        Emulator.press(Emulator.key(Canvas.UP));
        assertEquals(5, GameScreen.logoScreen.selectedIndex);
        Emulator.press(Emulator.key(Canvas.DOWN));
        assertEquals(0, GameScreen.logoScreen.selectedIndex);
    }

    @Test
    public void c_backGoesToTheNextScreen() {
        // The right soft key on the main list leads back to the title screen.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.await(() -> GameApp.currentScreen == GameScreen.titleScreen);
    }

    @Test
    public void d_chosenRowReachesTheListenerAndAFormShownAgainReplays() {
        // An array lets the anonymous listener pass values out, and the guard keeps only its first
        // call.
        final String[] seen = new String[2];
        MenuForm form = new MenuForm(null);
        form.buildList(null, null, new String[] { "First", "Second" }, true, 0, new Screen(null) {
            public void onMenuResult(MenuForm f, int index, String text, byte result) {
                if (seen[0] == null) {
                    seen[0] = text + " " + result;
                    GameApp.setScreen(f);
                    seen[1] = f.state + " " + f.items[1].animState;
                }
            }
        });
        // Expected: the second row reports its text with result 0, and showing the form again from
        // the listener puts the form and that row back to state 0, so its opening replays.
        GameApp.setScreen(form);
        Emulator.press(Emulator.key(Canvas.DOWN));
        Emulator.press(Emulator.SELECT);
        Emulator.await(() -> seen[1] != null);
        assertEquals("Second 0", seen[0]);
        assertEquals("0 0", seen[1]);
    }
}
