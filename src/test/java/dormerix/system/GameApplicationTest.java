package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.world.AchievementStore;
import dormerix.world.CareerSave;
import dormerix.world.GameScreen;
import dormerix.world.SlotMachine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as MicroEmulator's headless host starts it: a 240x400 phone, keys, pause and close.
 */
public class GameApplicationTest {

    /** Starts the MIDlet with the given RMS kind (memory: a new career each start). */
    private static void start(String rms) {
        // Runs the MIDlet on a 240x400 device. Memory RMS starts empty each time, while file RMS
        // keeps stores between starts.
        Headless.main(new String[] {"--quiet", "--usesystemclassloader", "--rms", rms,
                "--resizableDevice", "240", "400", GameApplication.class.getName()});
    }

    /** Closes the MIDlet as File > Close MIDlet does, and lets its last frame end. */
    @After
    public void close() throws Exception {
        // Going through MIDletBridge runs destroyApp as the host would, so the career and
        // achievements are saved. The sleep lets the loop finish its last frame.
        MIDletBridge.getMIDletAccess(Application.instance).destroyApp(true);
        Thread.sleep(100);
    }

    /** Presses a key on the phone. */
    private static void key(int keyCode) {
        // The key goes through the display to the current canvas's keyPressed, as a real press
        // would.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }

    /** Waits up to 15 s for a condition of the running game. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 checks 50 ms apart give the 15 s limit. The final assert makes a timeout fail.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A private field's value, static where the target is null. */
    private static Object field(Class owner, String name, Object target) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Colour of a pixel of the frame drawn on the canvas. */
    private static int pixel(int x, int y) {
        // Reads GameCanvas's private offscreenBuffer field, so these checks depend on that field
        // name.
        Object canvas = Display.getDisplay(Application.instance).getCurrent();
        int[] rgb = new int[1];
        ((Image) field(GameCanvas.class, "offscreenBuffer", canvas)).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void startShowsMachineAndNewCareer() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output is captured only during start. The finally block restores it even if start
        // throws.
        System.setOut(new PrintStream(log, true));
        try {
            start("memory");
        } finally {
            System.setOut(stdout);
        }
        assertTrue(log.toString().contains("Load2 Start"));
        // An empty memory store means no career, so the balance starts at 1000.
        assertEquals(1000, CareerSave.balance);
        assertTrue(SlotMachine.isIdle());
        // Background above the machine, the first reel (symbol 0) in the middle
        waitFor(() -> pixel(120, 20) == 0x1E5A32 && pixel(70, 200) != 0x1E5A32);
    }

    @Test
    public void spinTakesBetAndAddsWinOnceReelsStop() throws Exception {
        start("memory");
        key(Canvas.KEY_NUM5);
        // The bet is taken when the spin starts: 1000 - 5 = 995.
        waitFor(() -> CareerSave.balance == 995);
        // A key while the reels turn, and a bet over the balance, are refused
        key(Canvas.KEY_NUM1);
        waitFor(SlotMachine::isResultShown);
        // The win is added once, when the result shows.
        assertEquals(995 + SlotMachine.getWinAmount(), CareerSave.balance);
        waitFor(SlotMachine::isIdle);
        // With a balance of 3, bet 9 is unaffordable. Key 9 must leave both balance and machine
        // untouched.
        CareerSave.balance = 3;
        key(Canvas.KEY_NUM9);
        Thread.sleep(200);
        assertEquals(3, CareerSave.balance);
        assertTrue(SlotMachine.isIdle());
    }

    @Test
    public void pauseStopsTheMachineAndShowsHelp() throws Exception {
        start("memory");
        // Pausing right after a spin means the reels are turning when the pause starts.
        key(Canvas.KEY_NUM1);
        key(Canvas.KEY_NUM0);
        waitFor(() -> GameScreen.paused);
        Thread.sleep(100);
        // Two reads 300 ms apart must match, since paused frames do not advance the spin timer.
        Object stopped = field(SlotMachine.class, "spinTimer", null);
        Thread.sleep(300);
        assertEquals(stopped, field(SlotMachine.class, "spinTimer", null));
        waitFor(() -> pixel(120, 200) == 0xF0E6C8);
        key(Canvas.KEY_NUM0);
        // Unpausing lets the timer move again.
        waitFor(() -> !stopped.equals(field(SlotMachine.class, "spinTimer", null)));
        // The host's pause must set the same flag that key 0 toggles.
        MIDletBridge.getMIDletAccess(Application.instance).pauseApp();
        assertTrue(GameScreen.paused);
    }

    @Test
    public void careerAndAchievementsSurviveCloseAndRestart() throws Exception {
        // File RMS, so the saves outlive the close.
        start("file");
        CareerSave.balance = 777;
        AchievementStore.reset();
        AchievementStore.unlock(3);
        // The popup over the left of the machine
        waitFor(() -> pixel(10, 200) == 0x402060);
        close();
        // Clearing memory first means the assert after the restart can only pass by loading the
        // store.
        AchievementStore.reset();
        start("file");
        assertEquals(777, CareerSave.balance);
        assertTrue(((boolean[]) field(AchievementStore.class, "unlocked", null))[3]);
    }

    @Test
    public void saveStoreKeepsLastSaveAndUnreadableCareerIsNew() throws Exception {
        start("memory");
        assertNull(SaveStore.open("NoSuchStore"));
        for (int save = 1; save <= 2; save++) {
            SaveStore store = SaveStore.openForWrite("UserCareer");
            // The first openForWrite creates an empty store with nothing to read, and the second
            // sees the first save.
            assertEquals(save == 1, store.openInputStream() == null);
            store.openOutputStream().writeInt(save);
            store.close();
        }
        SaveStore store = SaveStore.open("UserCareer");
        DataInputStream input = store.openInputStream();
        assertEquals(2, input.readInt());
        // The second save replaced the first rather than being added after it.
        assertFalse(input.available() > 0);
        store.close();

        // UserCareer now holds only the int written above. load must treat it as no career and
        // start the balance at 1000.
        CareerSave.balance = 5;
        CareerSave.load();
        assertEquals(1000, CareerSave.balance);
    }
}
