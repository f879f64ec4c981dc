package dormerix.core;

import dormerix.graphics.Draw;

import javax.microedition.lcdui.Graphics;

/**
 * Text drawing with the font of the current graphics context.
 * Centres text vertically itself, since MIDP refuses VCENTER for strings.
 */
public final class Text {

    /**
     * Draws a string in the current color.
     * @param text Text to draw
     * @param x X position
     * @param y Y position
     * @param anchor Anchor point (Graphics.HCENTER, Graphics.VCENTER, Graphics.TOP, etc.)
     */
    public void drawString(String text, int x, int y, int anchor) {
        // The instance keeps no font of its own and draws with the font of Draw.g.
        draw(text, x, y, anchor);
    }

    /**
     * Draws a string in the given color.
     * @param text Text to draw
     * @param x X position
     * @param y Y position
     * @param anchor Anchor point
     * @param color Text color in RGB format
     */
    public static void draw(String text, int x, int y, int anchor, int color) {
        Draw.setColor(color);
        draw(text, x, y, anchor);
    }

    /**
     * Draws a string in the current color.
     * @param text Text to draw
     * @param x X position
     * @param y Y position
     * @param anchor Anchor point; VCENTER centres the text's height on y
     */
    public static void draw(String text, int x, int y, int anchor) {
        // MIDP's drawString throws IllegalArgumentException for VCENTER. So it is replaced by TOP,
        // with y moved up half the font height.
        if ((anchor & Graphics.VCENTER) != 0) {
            // Example: font height 16 and y 20 put the top at 12. Odd heights round down.
            y -= Draw.g.getFont().getHeight() / 2;
            anchor = anchor - Graphics.VCENTER + Graphics.TOP;
        }
        Draw.g.drawString(text, x, y, anchor);
    }
}
