package dormerix.system;

import javax.microedition.midlet.MIDlet;

/**
 * Base class of the game's MIDlet.
 * Keeps the running instance for the static helpers.
 */
public abstract class Application extends MIDlet {

    /** The running MIDlet */
    public static Application instance = null;

    /**
     * Creates the MIDlet and makes it the running instance.
     */
    protected Application() {
        // Each construction overwrites the instance, so the MIDlet made last is the one the static
        // helpers use.
        instance = this;
    }
}
