package dormerix.world;

import dormerix.core.Game;
import dormerix.core.Log;
import dormerix.graphics.Draw;
import dormerix.graphics.Texture;

/**
 * Main game screen managing the slot machine and overall game state.
 */
public final class GameScreen {

    /** Current visual theme index */
    public static int themeId = 1;

    /** Level data */
    public static LevelData levelData = null;

    /** Layout offset and scale factors */
    private static float offsetX = 0.0F;
    private static float offsetY = 0.0F;
    public static float scale = 1.0F;

    /** Game pause state */
    public static boolean paused = false;

    /** Timing tracking */
    private static int lastDelta = 0;
    private static int elapsed = 0;
    private static int frameCount = 0;

    /** Per-frame values, cleared on every update */
    public static float swipeX;
    public static float swipeY;

    /** Game started flag */
    public static boolean started = false;

    /** Loading in progress flag */
    public static boolean loading = false;

    /** State counters */
    private static int stateTimer = 0;
    private static int stateCounter = 0;

    /** Splash image */
    private static Texture splash = null;
    private static float splashAlpha = 0;

    /**
     * Computes layout scale and offset based on screen dimensions.
     * The scale is finally fixed at 0.5 and the game area is centered.
     */
    public static void computeLayout() {
        float scaleX = Game.screenWidth / 480.0F;
        float scaleY = Game.screenHeight / 800.0F;
        if (scaleX < scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }
        scale = 0.5f;
        // Example: a 480x800 screen at scale 0.5 gives offsets 120 and 200, centering the 240x400
        // game area.
        offsetX = (Game.screenWidth - scale * 480.0F) / 2.0F;
        offsetY = (Game.screenHeight - scale * 800.0F) / 2.0F;
        // Painter uses only its own copies, so it sees layout changes only through this method.
        Painter.offsetX = offsetX;
        Painter.offsetY = offsetY;
    }

    /**
     * Loads the slot machine and resets the game state.
     */
    public static void startGame() {
        Log.log(0x10, "Load2 Start");

        SlotMachine.load();

        // levelData must be set before this point, since it is used without a null check.
        levelData.rebuildLayers(512);

        elapsed = 0;
        started = true;
        paused = false;
        frameCount = 0;
        Game.reset();
        loading = false;

        stateTimer = 0;
        stateCounter = 0;
        // Reset after loading, so each new game starts idle with no pending win.
        SlotMachine.reset();

        Game.reset();
        Game.initialize();
    }

    /**
     * Updates the game simulation.
     * Called with delta time since last frame.
     * @param delta Time since last update
     */
    public static void update(int delta) {
        if (!started) {
            return;
        }

        // While paused, no time accumulates and the slot machine animation stays frozen.
        if (!paused) {
            lastDelta = delta;
            elapsed += delta;

            frameCount++;
            // Cleared on every unpaused update, so a swipe value lasts at most until the next one.
            swipeX = 0.0F;
            swipeY = 0.0F;

            SlotMachine.advance(delta);
        }
    }

    /**
     * Clears the screen with background color.
     */
    public static void clearScreen() {
        // Nothing is cleared until startGame has run.
        if (!started) {
            return;
        }
        Draw.fillScreen(0x8888FF);
    }

    /**
     * Renders the slot machine.
     */
    public static void renderSlots() {
        SlotMachine.draw();
    }
}
