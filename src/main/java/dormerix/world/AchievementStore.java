package dormerix.world;

import dormerix.system.SaveStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Manages achievement unlocking and persistence.
 * Tracks which achievements have been unlocked and saves them to persistent storage.
 */
public final class AchievementStore {

    /** Number of achievements in the game */
    private static final int ACHIEVEMENT_COUNT = 10;

    /** Achievement unlocked flags */
    private static boolean[] unlocked = new boolean[ACHIEVEMENT_COUNT];

    /** Stored statistic values */
    private static int statOne;
    private static int statTwo;
    private static int statThree;

    /** Whether the data has been loaded */
    private static boolean loaded = false;

    /**
     * Resets all achievements to locked state.
     */
    public static void reset() {
        for (int i = 0; i < ACHIEVEMENT_COUNT; i++) {
            unlocked[i] = false;
        }
        statOne = 0;
        statTwo = 0;
        statThree = 0;
    }

    /**
     * Unlocks an achievement by ID.
     * Shows popup notification and checks for all-achievements bonus.
     * @param id Achievement ID to unlock
     */
    public static void unlock(int id) {
        // Ids outside 0 to 9 throw ArrayIndexOutOfBoundsException; a repeated unlock returns
        // before showing the popup again.
        if (unlocked[id]) {
            return;
        }

        // Only memory changes here; nothing reaches storage until save runs.
        unlocked[id] = true;
        AchievementPopup.show(id);

        // Check if all achievements except #9 are unlocked
        for (int i = 0; i < ACHIEVEMENT_COUNT - 1; i++) {
            // Id 9 is left out of this check, so it unlocks once 0 to 8 are all set; the recursive
            // call then stops at the first check.
            if (!unlocked[i]) {
                return;
            }
        }

        // All achievements unlocked - unlock bonus
        unlock(9);
    }

    /**
     * Loads achievement state from persistent storage.
     */
    public static void load() {
        SaveStore store = SaveStore.open("Achievements");

        if (store == null) {
            System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
            // Loaded is still set so that a later save can create the store.
            loaded = true;
            return;
        }

        try {
            DataInputStream input = store.openInputStream();

            // An empty store leaves the current values. The record is 10 booleans then 3 ints (22
            // bytes), in the same order save writes them.
            if (input != null && input.available() > 0) {
                for (int i = 0; i < ACHIEVEMENT_COUNT; i++) {
                    unlocked[i] = input.readBoolean();
                }
                statOne = input.readInt();
                statTwo = input.readInt();
                statThree = input.readInt();
            }

            store.close();
            loaded = true;
        } catch (Exception e) {
            // Any read failure, including a short record, falls back to all locked and zero stats.
            reset();
            loaded = true;
        }
    }

    /**
     * Saves achievement state to persistent storage.
     */
    public static void save() {
        // Keeps default values from overwriting stored achievements before they have been read.
        if (!loaded) {
            System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
            return;
        }

        SaveStore store = SaveStore.openForWrite("Achievements");

        if (store == null) {
            return;
        }

        try {
            DataOutputStream output = store.openOutputStream();
            for (int i = 0; i < ACHIEVEMENT_COUNT; i++) {
                output.writeBoolean(unlocked[i]);
            }
            output.writeInt(statOne);
            output.writeInt(statTwo);
            output.writeInt(statThree);
            store.close();
        } catch (IOException e) {
            // Failed to save - silently ignore
        }
    }
}
