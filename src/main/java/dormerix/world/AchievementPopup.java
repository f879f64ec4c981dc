package dormerix.world;

import dormerix.core.Game;
import dormerix.core.Text;
import dormerix.graphics.Draw;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.system.Localization;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

/**
 * Displays achievement unlock notifications.
 * Shows a popup when achievements are unlocked.
 */
public final class AchievementPopup {

    /** Queue of pending achievement popups */
    private static Vector popupQueue = new Vector();

    /** Time when current popup started showing */
    private static long popupStartTime = 0;

    /** Y position of the popup, depending on orientation */
    private static float popupY;

    /** Popup background image */
    private static Texture popupImage = null;

    /** Current popup text to display */
    private static String popupText = "";

    /**
     * Initializes the popup system.
     * Loads the popup image and sets up Y position based on screen orientation.
     */
    public static void initialize() {
        // Zero means no popup is active; show and updateAndDraw both test popupStartTime > 0.
        popupStartTime = 0;
        popupImage = TextureLoader.loadImage("/menu/achievement_popup.png");

        // A square screen counts as portrait.
        if (Game.screenWidth > Game.screenHeight) {
            popupY = 130;
        } else {
            popupY = 680;
        }
    }

    /**
     * Updates and draws the current popup.
     * Shows the next queued popup when the current one finishes.
     */
    public static void updateAndDraw() {
        if (popupStartTime > 0) {
            long elapsed = Game.getTime() - popupStartTime;

            // Check if popup has finished
            if (elapsed > 2000L) {
                // Show next popup if available
                if (popupQueue.size() > 0) {
                    // Pending popups appear in the order they were queued. The switching frame
                    // draws nothing, and the next popup starts from zero elapsed time.
                    int nextId = ((PendingAchievement) popupQueue.elementAt(0)).id;
                    popupQueue.removeElementAt(0);
                    startPopup(nextId);
                } else {
                    popupStartTime = 0;
                }
                return;
            }

            // Calculate animation alpha
            float alpha;
            // Alpha reaches exactly 1.0 at 300, and the popup ends after 2000, so it is drawn only
            // while elapsed is from 300 to 2000.
            if (elapsed <= 300) {
                // Fade in
                alpha = elapsed / 300.0f;
            } else if (elapsed <= 2500) {
                // Fully visible
                alpha = 1.0f;
            } else if (elapsed <= 2800) {
                // Fade out
                alpha = 1.0f - (elapsed - 2500L) / 300.0f;
            } else if (elapsed <= 3000) {
                // Hidden
                alpha = 0.0f;
            } else {
                alpha = 0.0f;
            }

            // Only draw if fully visible
            if (alpha == 1.0f) {
                if (Game.screenWidth > Game.screenHeight) {
                    // Landscape: draw at bottom center
                    Draw.drawTexture(popupImage, Game.screenWidth / 2,
                            Game.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
                    Text.draw(popupText, Game.screenWidth / 2,
                            Game.screenHeight - popupImage.getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER, 0);
                } else {
                    // Portrait: draw at left center
                    Draw.drawTexture(popupImage, 0, Game.screenHeight / 2,
                            Graphics.LEFT | Graphics.VCENTER);
                    Text.draw(popupText, popupImage.getWidth() / 2,
                            Game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    /**
     * Queues an achievement for popup display.
     * If no popup is currently showing, shows immediately.
     * @param id Achievement ID
     */
    public static void show(int id) {
        // While a popup is active, new ids wait in the queue instead of replacing it.
        if (popupStartTime > 0) {
            // Queue for later
            PendingAchievement pending = new PendingAchievement();
            pending.id = id;
            popupQueue.addElement(pending);
        } else {
            // Show immediately
            startPopup(id);
        }
    }

    /**
     * Starts displaying a popup for the given achievement.
     * @param id Achievement ID
     */
    private static void startPopup(int id) {
        popupStartTime = Game.getTime();

        // For ids of 100 or more, the text of the previous popup is kept.
        if (id < 100) {
            // Load achievement name from localization
            popupText = Game.strings.getString(Localization.languageId, "TID_ACHI_NAME_" + id);
        }
    }
}
