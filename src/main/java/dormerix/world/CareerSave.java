/*
 * Holds career values in static fields and stores them in the "UserCareer" save store as a fixed
 * sequence of ints and booleans. load always resets to defaults, marks the data loaded, and then
 * overwrites the fields from the stream when it has data. save writes only after load has run, in
 * the same field order that load reads. balance is public and is changed directly elsewhere, since
 * SlotMachine adds wins to it and deducts bets from it.
 */
package dormerix.world;

import dormerix.system.SaveStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Career progression and save system.
 * Manages the player balance and other career values in persistent storage.
 */
public final class CareerSave {

    private static String saveName = "";

    /** Stored coin counter */
    private static int coins = 0;

    /** Level progress values */
    private static int[] progress = new int[100];

    /** Player balance */
    public static int balance = 1000;

    /** Current level index */
    private static int level = 0;

    /** Inventory counters */
    private static int[] inventory;

    /** Whether the data has been loaded */
    private static boolean loaded = false;

    /** Music on/off setting */
    private static boolean musicOn = true;

    /** Unlocked slot flags */
    private static boolean[] unlockedSlots = new boolean[3];

    /** Bonus counter */
    private static int bonus = 0;

    /** Best score values */
    private static int[] bestScores = new int[3];

    /** Lives count */
    private static int lives;

    /** Tutorial completed flag */
    private static boolean tutorialDone;

    /**
     * Resets career to starting state.
     * Clears all progress, balance, and unlocks.
     */
    public static void resetCareer() {
        coins = 0;
        progress = new int[100];

        for (int i = 0; i < 100; i++) {
            progress[i] = 0;
        }

        balance = 1000;
        level = 0;
        // inventory is only allocated here, so anything that reads or writes its elements needs
        // this method to have run first.
        inventory = new int[10];

        for (int i = 0; i < 10; i++) {
            inventory[i] = 0;
        }

        unlockedSlots = new boolean[3];
        // A new career starts with only the first slot unlocked.
        unlockedSlots[0] = true;
        unlockedSlots[1] = false;
        unlockedSlots[2] = false;

        bonus = 0;
        bestScores = new int[3];
        bestScores[0] = 0;
        bestScores[1] = 0;
        bestScores[2] = 0;

        musicOn = true;
        lives = 0;
    }

    /**
     * Loads career data from persistent storage.
     */
    public static void load() {
        // Runs first so inventory exists before the loop below fills it, and so every field has a
        // default when the store is missing or empty.
        resetCareer();
        // Set before the store is opened, so save still works when no store exists yet.
        loaded = true;

        SaveStore store = SaveStore.open("UserCareer");

        if (store == null) {
            return;
        }

        DataInputStream input;

        try {
            input = store.openInputStream();

            // An empty stream leaves every default from resetCareer in place.
            if (input != null && input.available() > 0) {
                coins = input.readInt();
                progress = new int[100];

                for (int i = 0; i < 100; i++) {
                    progress[i] = input.readInt();
                }

                balance = input.readInt();
                level = input.readInt();

                for (int i = 0; i < 10; i++) {
                    inventory[i] = input.readInt();
                }

                musicOn = input.readBoolean();
                lives = input.readInt();
                tutorialDone = input.readBoolean();

                for (int i = 0; i < 3; i++) {
                    unlockedSlots[i] = input.readBoolean();
                }

                bonus = input.readInt();
                bestScores[0] = input.readInt();
                bestScores[1] = input.readInt();
                bestScores[2] = input.readInt();
            }

            store.close();
        } catch (Exception e) {
            // A short or unreadable record can fail partway through, so all fields go back to
            // defaults rather than keeping a mix of read and default values.
            resetCareer();
            return;
        }
    }

    /**
     * Saves career data to persistent storage.
     */
    public static void save() {
        // Blocks writing before load, which would replace stored data with unread values and reach
        // a null inventory.
        if (!loaded) {
            return;
        }

        if (progress == null) {
            return;
        }

        SaveStore store = SaveStore.openForWrite("UserCareer");

        if (store == null) {
            return;
        }

        try {
            DataOutputStream storeStream = store.openOutputStream();

            // The record is 118 ints (1 coin count, 100 progress, balance, level, 10 inventory,
            // lives, bonus, 3 best scores) plus 5 one-byte booleans, 477 bytes in total, and it
            // must match the read order in load exactly.
            storeStream.writeInt(coins);

            for (int i = 0; i < 100; i++) {
                storeStream.writeInt(progress[i]);
            }

            storeStream.writeInt(balance);
            storeStream.writeInt(level);

            for (int i = 0; i < 10; i++) {
                storeStream.writeInt(inventory[i]);
            }

            storeStream.writeBoolean(musicOn);
            storeStream.writeInt(lives);
            storeStream.writeBoolean(tutorialDone);

            for (int i = 0; i < 3; i++) {
                storeStream.writeBoolean(unlockedSlots[i]);
            }

            storeStream.writeInt(bonus);
            storeStream.writeInt(bestScores[0]);
            storeStream.writeInt(bestScores[1]);
            storeStream.writeInt(bestScores[2]);
            store.close();
        } catch (IOException e) {
            // Failed to save - silently ignore
        }
    }
}
