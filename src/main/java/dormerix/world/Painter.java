package dormerix.world;

import dormerix.core.Game;
import dormerix.graphics.Draw;
import dormerix.graphics.Texture;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite rendering helper.
 * Draws sprites and text with the layout scale and offset applied.
 */
public final class Painter {

    /** Screen offset for layout centering */
    public static float offsetX = 0;
    public static float offsetY = 0;

    /**
     * Draws a sprite to the screen.
     * Transforms world coordinates to screen coordinates using scale and offset.
     * @param texture Texture to draw
     * @param x Center X position in world coordinates
     * @param y Not used; sprites are always centered on world row 400
     * @param width Sprite width
     * @param height Sprite height
     */
    public static void drawSprite(Texture texture, float x, float y,
                                  float width, float height) {
        // Example: with offsets 120 and 200 at scale 0.5, world x 240 maps to screen x 240 and row
        // 400 to screen y 400; a 128x192 sprite then has its top-left at 208, 352.
        float screenX = offsetX + x * GameScreen.scale;
        float screenY = offsetY + 400.0F * GameScreen.scale;
        // The sprite's bottom screen edge is passed as the far edge that Draw uses for the
        // mirrored x position.
        Draw.drawTextureMirrored(texture,
                screenX - 0.5f * width * GameScreen.scale,
                screenY - 0.5f * height * GameScreen.scale,
                0.0f, 0.0f,
                screenY + 0.5f * height * GameScreen.scale,
                1.0f, 1.0f, 0.0f);
    }

    /**
     * Draws text centered at a world position.
     * @param text Text to draw
     * @param x X position
     * @param y Y position
     */
    public static void drawText(String text, float x, float y) {
        float screenX = offsetX + x * GameScreen.scale;
        float screenY = offsetY + y * GameScreen.scale;
        // Coordinates are truncated to whole pixels, not rounded.
        Game.font.drawString(text, (int) screenX, (int) screenY, Graphics.HCENTER | Graphics.VCENTER);
    }
}
