/*
 * With the demo descriptor, expects the spinner to have stopped while the title screen is still
 * the current one.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DemoTest {
    @Test
    public void demoPropertyShowsItsTextInsteadOfTheSpinner() {
        Emulator.start("GameApp-demo.jad");
        Emulator.await(() -> !MenuForm.busyIndicator);
        assertSame(GameScreen.titleScreen, GameApp.currentScreen);
    }
}
