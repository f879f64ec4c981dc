package dormerix.world;

import java.util.Vector;

/**
 * Data of the level on the game screen: its draw layers.
 */
public final class LevelData {

    /** Draw layers of the level */
    private Vector layers = new Vector();

    /**
     * Rebuilds the draw layers empty.
     * @param capacity Number of layers to make room for
     */
    public void rebuildLayers(int capacity) {
        // The vector is replaced, not cleared. The capacity is only its initial size, and a
        // negative one throws IllegalArgumentException.
        layers = new Vector(capacity);
    }
}
