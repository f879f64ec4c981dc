/*
 * Unlocks achievements 0 to 8 twice each through the static AchievementStore. It checks that #9
 * unlocks itself once the other nine are in and that duplicate unlocks queue no second popup. It
 * also checks that popups take their names from strings.txt and move on after two seconds.
 */
package dormerix.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.Game;
import dormerix.system.Localization;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

/**
 * Unlocking achievements: the bonus #9 and the popups with their names.
 */
public class AchievementStoreTest {

    private static Field field(Class owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void unlockingAllButLastUnlocksItAndQueuesNamedPopups() throws Exception {
        Game.strings = new Localization("/strings.txt");
        AchievementStore.reset();
        field(AchievementPopup.class, "popupStartTime").setLong(null, 0);
        Vector queue = (Vector) field(AchievementPopup.class, "popupQueue").get(null);
        queue.removeAllElements();
        boolean[] unlocked = (boolean[]) field(AchievementStore.class, "unlocked").get(null);
        for (int id = 0; id < 9; id++) {
            assertFalse(unlocked[9]);
            AchievementStore.unlock(id);
            AchievementStore.unlock(id);
        }
        assertTrue(unlocked[9]);

        assertEquals("First Spin", field(AchievementPopup.class, "popupText").get(null));
        // The popup for id 0 is showing, so the queue holds ids 1 to 8 plus the bonus 9. A
        // duplicate entry would push the size past 9.
        assertEquals(9, queue.size());
        assertEquals(9, ((PendingAchievement) queue.lastElement()).id);

        // Two seconds on, the next queued popup shows
        field(AchievementPopup.class, "popupStartTime").setLong(null, Game.getTime() - 2001);
        // The start time now lies 2001 ms back, just past two seconds, so this one call should
        // bring up the next queued name.
        AchievementPopup.updateAndDraw();
        assertEquals("Cherry Picker", field(AchievementPopup.class, "popupText").get(null));
        assertEquals(8, queue.size());
        assertEquals("Slot Master", Game.strings.getString(0, "TID_ACHI_NAME_9"));
    }
}
