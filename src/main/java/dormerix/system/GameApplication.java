package dormerix.system;

import dormerix.core.Game;
import dormerix.graphics.Draw;
import dormerix.graphics.TextureLoader;
import dormerix.world.AchievementPopup;
import dormerix.world.AchievementStore;
import dormerix.world.CareerSave;
import dormerix.world.GameScreen;
import dormerix.world.LevelData;
import dormerix.world.Painter;
import dormerix.world.SlotMachine;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The game's MIDlet.
 * Starts the slot machine, runs its frames, takes bets from the keys and saves on close.
 */
public class GameApplication extends Application implements Runnable {

    /** Milliseconds between frames */
    private static final int FRAME_TIME = 40;

    /** Full-screen canvas the frames are drawn on */
    private Screen canvas = null;

    /** Whether the frame loop goes on */
    private volatile boolean running = false;

    /**
     * Loads the career and the slot machine and starts the frame loop.
     * Does nothing when the MIDlet resumes from a pause.
     * @throws MIDletStateChangeException If the strings cannot be read
     */
    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again when the MIDlet resumes from a pause. Without this return the career
        // would load twice. It would also overwrite balances changed since the first start.
        if (canvas != null) {
            return;
        }
        canvas = new Screen();
        Display.getDisplay(this).setCurrent(canvas);
        // The size is read once the canvas is current and in full-screen mode, so it covers the
        // whole screen.
        Game.screenWidth = canvas.getWidth();
        Game.screenHeight = canvas.getHeight();
        try {
            Game.strings = new Localization("/strings.txt");
        } catch (IOException e) {
            // Without the strings file the MIDlet refuses to start.
            throw new MIDletStateChangeException(e.toString());
        }

        CareerSave.load();
        AchievementStore.load();
        AchievementPopup.initialize();
        Resources.backgroundTexture = TextureLoader.load("/gameplay/" + GameScreen.themeId + "/background.png");
        GameScreen.levelData = new LevelData();
        GameScreen.computeLayout();
        // run() leaves its loop at once while this is false, so it must be set before the loop's
        // thread starts.
        running = true;
        GameScreen.startGame();
    }

    /**
     * Pauses the game.
     */
    protected void pauseApp() {
        // Only sets the flag. The frame loop goes on and draws the help table over the reels.
        GameScreen.paused = true;
    }

    /**
     * Stops the frame loop and saves the career and the achievements.
     * @param unconditional Not used; the MIDlet always ends
     */
    protected void destroyApp(boolean unconditional) {
        // The loop stops after its current frame. The saves are written on this thread and do not
        // wait for that frame.
        running = false;
        CareerSave.save();
        AchievementStore.save();
    }

    /**
     * Puts the drawn frame on screen.
     */
    public void flush() {
        canvas.flushGraphics();
    }

    /**
     * Frame loop: advances the game by the time since the last frame and draws it.
     */
    public void run() {
        while (running) {
            long now = Game.getTime();
            // The delta covers the sleep and the drawing, e.g. 40 ms of sleep plus 5 ms of drawing
            // gives 45. Game.reset must have set frameTime first. Otherwise the delta from the
            // epoch overflows the int cast.
            GameScreen.update((int) (now - Game.frameTime));
            Game.frameTime = now;

            GameScreen.clearScreen();
            GameScreen.renderSlots();
            if (GameScreen.paused) {
                Draw.drawTexture(SlotMachine.helpTable, Game.screenWidth / 2,
                        Game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            Draw.setColor(0xFFFFFF);
            Painter.drawText("Balance: " + CareerSave.balance, 240, 720);
            if (SlotMachine.isResultShown() && SlotMachine.getWinAmount() > 0) {
                Painter.drawText("Win: " + SlotMachine.getWinAmount(), 240, 100);
            }
            AchievementPopup.updateAndDraw();
            Draw.refresh();

            try {
                // The sleep is a fixed 40 ms after drawing, so frames are at least 40 ms apart, at
                // most 25 per second.
                Thread.sleep(FRAME_TIME);
            } catch (InterruptedException e) {
                // An interrupt ends the loop instead of being ignored.
                running = false;
            }
        }
    }

    /**
     * Full-screen canvas: its graphics are the drawing target and its keys place the bets.
     */
    private static final class Screen extends GameCanvas {

        /**
         * Creates the canvas in full-screen mode and draws to it from now on.
         */
        Screen() {
            // false keeps key events delivered, so keyPressed is called.
            super(false);
            setFullScreenMode(true);
            // Draw targets the canvas's offscreen buffer from now on, and flushGraphics shows it.
            Draw.setGraphics(getGraphics());
        }

        /**
         * Digits 1 to 9 spin with that bet when it is affordable; 0 toggles the pause.
         * @param keyCode Key code of the pressed key
         */
        protected void keyPressed(int keyCode) {
            // Example: KEY_NUM5 gives bet 5. Keys outside the digits give values outside 0 to 9
            // and are ignored.
            int bet = keyCode - KEY_NUM0;
            if (bet == 0) {
                GameScreen.paused = !GameScreen.paused;
            } else if (bet > 0 && bet <= 9 && SlotMachine.canAfford(bet)) {
                SlotMachine.spin(bet);
            }
        }
    }
}
