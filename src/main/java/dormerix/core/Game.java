package dormerix.core;

import dormerix.system.Application;
import dormerix.system.GameApplication;
import dormerix.system.Localization;

/**
 * Global game state: screen size, clock, strings, font and the frame loop.
 */
public final class Game {

    /** Canvas width in pixels */
    public static int screenWidth;

    /** Canvas height in pixels */
    public static int screenHeight;

    /** Localized strings */
    public static Localization strings = null;

    /** Font that game text is drawn with */
    public static Text font = new Text();

    /** Time of the last frame in milliseconds */
    public static long frameTime;

    /**
     * Gets the current time.
     * @return Milliseconds of the system clock
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Restarts the frame clock, so the next frame's delta counts from now
     * and leaves out the time spent loading.
     */
    public static void reset() {
        // frameTime starts at zero, so without this call the first frame's delta would count from
        // the epoch.
        frameTime = getTime();
    }

    /**
     * Starts the frame loop of the running application on a thread of its own.
     */
    public static void initialize() {
        // The cast throws ClassCastException unless the running MIDlet is a GameApplication. The
        // thread loops until that MIDlet clears its running flag.
        new Thread((GameApplication) Application.instance).start();
    }
}
