package dormerix.component;

import dormerix.core.Event;

/**
 * Base component class for game objects.
 * Provides default implementations that do nothing or return 0.
 */
public class Component {

    /**
     * Both flags are static, so every component instance and subclass shares one value.
     */
    public static boolean reset = false;

    public static boolean running = false;

    /**
     * Handles incoming events.
     * @param event The event to handle
     */
    public void handleEvent(Event event) {
        // NOP
    }

    /**
     * @return 0 by default
     */
    public int getLevel() {
        // These base accessors always return 0; only subclasses that override them report anything
        // else.
        return 0;
    }

    /**
     * @return 0 by default
     */
    public int getCount() {
        return 0;
    }

    /**
     * @param prefix Lookup string
     * @return 0 by default
     */
    public int findIndex(String prefix) {
        return 0;
    }

    /**
     * @return 0 by default
     */
    public int getTotal() {
        return 0;
    }

    /**
     * @param delay Delay value
     */
    public void setDelay(long delay) {
        // NOP
    }

    /**
     * Updates this component's state.
     */
    public void update() {
        // NOP
    }
}
