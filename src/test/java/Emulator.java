import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameApp in MicroEmulator's headless host inside the test's JVM, so the test sees the
 * MIDlet's statics, and presses keys through the canvas by their device key codes.
 */
final class Emulator {
    /**
     * Soft and select keys use these fixed device codes, while directions are looked up through
     * key().
     */
    static final int SELECT = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static void start(String jad) {
        Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad, "GameApp" });
        // start returns only once the title screen is current.
        await(() -> GameApp.currentScreen == GameScreen.titleScreen);
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    // The device key code of a game action such as Canvas.UP.
    static int key(int gameAction) {
        // The cast fails unless a Canvas is current on the display.
        return ((Canvas) display().getCurrent()).getKeyCode(gameAction);
    }

    /**
     * Presses a key once the current form and its sub-form rest (a form ignores keys while it
     * animates) and waits until a whole frame has taken it.
     */
    static void press(int keyCode) {
        await(() -> {
            // The cast fails unless the current screen is a MenuForm, and state 1 counts as
            // resting.
            MenuForm form = (MenuForm) GameApp.currentScreen;
            return form.state == 1 && (form.subForm == null || form.subForm.state == 1);
        });
        int frame = GameApp.frameCount;
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        // Waiting until more than two frames have passed means one whole frame has handled the
        // key, wherever in a frame it arrived.
        await(() -> GameApp.frameCount > frame + 2);
    }

    static void await(BooleanSupplier condition) {
        // Each check sleeps 10 ms, and a condition still false after 30 s fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not get there in 30 seconds");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than returning early.
                throw new AssertionError(e);
            }
        }
    }
}
