package dormerix.world;

/**
 * An achievement waiting in the popup queue.
 */
public final class PendingAchievement {

    /** Achievement ID */
    public int id;
}
