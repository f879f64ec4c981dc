package dormerix.graphics;

import dormerix.core.Game;
import dormerix.system.Application;
import dormerix.system.GameApplication;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static drawing helper class.
 * Provides static methods for common drawing operations.
 */
public final class Draw {

    /** Whether drawing uses the mirrored layout */
    public static boolean mirrored = false;

    /** Current graphics context for drawing operations */
    public static Graphics g = null;

    /**
     * Sets the graphics context for drawing.
     * Must be called before any drawing operations.
     * @param g Graphics context to use
     */
    public static void setGraphics(Graphics g) {
        // Every drawing method below reads this field, so calling any of them before a context is
        // set throws a NullPointerException.
        Draw.g = g;
    }

    /**
     * Refreshes and displays the current frame.
     */
    public static void refresh() {
        ((GameApplication) Application.instance).flush();
    }

    /**
     * Fills the whole screen with the fixed background color.
     * @param color Not used
     */
    public static void fillScreen(int color) {
        // The color argument is ignored; the screen is always filled with 0x8888FF.
        g.setColor(0x8888FF);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    }

    /**
     * Sets the current drawing color.
     * @param color Color in RGB format
     */
    public static void setColor(int color) {
        g.setColor(color);
    }

    /**
     * Fills a rectangle with the current color, starting at the left edge.
     * @param x Not used
     * @param y Top edge
     * @param width Rectangle width
     * @param height Rectangle height
     */
    public static void fillRect(int x, int y, int width, int height) {
        g.fillRect(0, y, width, height);
    }

    /**
     * Fills a rectangle at the origin with the given color.
     * @param color Fill color
     * @param x Not used
     * @param y Not used
     * @param width Rectangle width
     * @param height Rectangle height
     */
    public static void fillColoredRect(int color, int x, int y, int width, int height) {
        g.setColor(color);
        g.fillRect(0, 0, width, height);
    }

    /**
     * Sets the clipping rectangle for subsequent drawing operations.
     * @param x Left edge of clip
     * @param y Top edge of clip
     * @param width Clip width
     * @param height Clip height
     */
    public static void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /**
     * Draws a texture at specified position.
     * @param texture Texture to draw
     * @param x X position
     * @param y Y position
     * @param anchor Anchor point (Graphics.HCENTER, Graphics.VCENTER, Graphics.TOP, etc.)
     */
    public static void drawTexture(Texture texture, int x, int y, int anchor) {
        // Unlike drawTextureMirrored, a null texture is not checked here and fails on
        // texture.image.
        g.drawImage(texture.image, x, y, anchor);
    }

    /**
     * Draws a region of a texture at specified position.
     * @param texture Texture to draw from
     * @param srcX Source X position within texture
     * @param srcY Source Y position within texture
     * @param width Region width
     * @param height Region height
     * @param transform Not used; no transform is applied
     * @param destX Destination X position
     * @param destY Destination Y position
     * @param anchor Not used; the top-left anchor is applied
     */
    public static void drawTextureRegion(Texture texture, int srcX, int srcY,
                                         int width, int height, int transform,
                                         int destX, int destY, int anchor) {
        // Transform 0 draws the region untransformed, and MIDP Graphics treats anchor 0 as
        // TOP|LEFT.
        g.drawRegion(texture.image, srcX, srcY, width, height, 0, destX, destY, 0);
    }

    /**
     * Draws a whole texture, swapping the axes when in mirrored mode.
     * @param texture Texture to draw
     * @param topLeftX Top-left X in normal coordinates
     * @param topLeftY Top-left Y in normal coordinates
     * @param u0 Not used
     * @param v0 Not used
     * @param bottomRightX Far edge used for the mirrored position
     * @param u1 Not used
     * @param v1 Not used
     * @param z Not used
     */
    public static void drawTextureMirrored(Texture texture, float topLeftX, float topLeftY,
                                           float u0, float v0, float bottomRightX,
                                           float u1, float v1, float z) {
        // A null texture is skipped silently, so a missing sprite simply does not appear.
        if (texture == null) {
            return;
        }

        float x;
        float y;

        // The mirrored x reduces to screenWidth - bottomRightX. Example: width 480, bottomRightX
        // 448 and topLeftX 208 give x 32 and y 208.
        if (mirrored) {
            // Swap the axes for the mirrored layout
            x = Game.screenWidth - topLeftY - (bottomRightX - topLeftY);
            y = topLeftX;
        } else {
            x = topLeftX;
            y = topLeftY;
        }

        // Source rectangle always covers the whole texture
        g.drawRegion(texture.image, 0, 0,
                texture.getWidth(), texture.getHeight(), 0, (int) x, (int) y, 0);
    }

    /**
     * Scales an image to new dimensions.
     * @param image Source image
     * @param newWidth Target width
     * @param newHeight Target height
     * @return Scaled image
     */
    public static Image scaleImage(Image image, int newWidth, int newHeight) {
        // Always goes through the bilinear path; a same-size request gets the source object back.
        return resampleImage(image, newWidth, newHeight, true);
    }

    /**
     * Resamples image with bilinear filtering.
     * @param source Source image
     * @param newWidth Target width
     * @param newHeight Target height
     * @param highQuality Not used
     * @return Resampled image, the source itself if the size already matches, or null if its pixels cannot be read
     */
    private static Image resampleImage(Image source, int newWidth, int newHeight,
                                       boolean highQuality) {
        int[] dst = new int[newWidth * newHeight];
        int[] src = new int[source.getWidth() * source.getHeight()];

        // A same-size request returns the original image itself, after both buffers have already
        // been allocated.
        if (source.getWidth() == newWidth && source.getHeight() == newHeight) {
            return source;
        }

        try {
            source.getRGB(src, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        } catch (Exception e) {
            // Callers must handle null when the image's pixels cannot be read.
            return null;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        // Source step per destination pixel in 12-bit fixed point
        long xRatio = srcWidth * 4096 / newWidth;
        // A zero newWidth or newHeight throws ArithmeticException here unless the source already
        // has that size.
        long yRatio = srcHeight * 4096 / newHeight;

        // Example: 100 source columns to 40 gives xRatio 10240 (2.5 pixels); destination column 1
        // lands on pixel 2 with xDiff 2048, an even blend of columns 2 and 3.
        for (int i = 0; i < newWidth; i++) {
            for (int j = 0; j < newHeight; j++) {
                long srcXFixed = i * xRatio;
                long srcYFixed = j * yRatio;

                // Dropping the low 12 bits keeps the whole pixel position, still scaled by 4096,
                // so xDiff and yDiff hold only the fraction.
                long x = srcXFixed / 4096L << 12;
                long y = srcYFixed / 4096L << 12;

                long xDiff = srcXFixed - x;
                long yDiff = srcYFixed - y;

                long invXDiff = 4096L - xDiff;
                long invYDiff = 4096L - yDiff;

                // Next pixel to the right and below, clamped at the last column and row
                long x2;
                // On the last column or row the neighbour is the pixel itself, so no index past
                // the image is read.
                if (x + 4096L >= srcWidth * 4096) {
                    x2 = x;
                } else {
                    x2 = x + 4096L;
                }
                long y2;
                if (y + 4096L >= srcHeight * 4096) {
                    y2 = y;
                } else {
                    y2 = y + 4096L;
                }

                long p1, p2, p3, p4;
                long blueXY, greenXY, redXY, alphaXY;

                // Blue channel
                p1 = src[(int) ((x + y * srcWidth) / 4096L)] & 0xFF;
                // Dividing by 4096 turns the fixed-point sum back into an index: column x/4096
                // plus row y/4096 times srcWidth.
                p2 = src[(int) (x2 + y * srcWidth) / 4096] & 0xFF;
                p3 = src[(int) (x2 + y2 * srcWidth) / 4096] & 0xFF;
                p4 = src[(int) (x + y2 * srcWidth) / 4096] & 0xFF;
                // The weights within each row and between the two rows each sum to 4096, so every
                // channel stays within 0 to 255.
                blueXY = ((p1 * invXDiff + p2 * xDiff) / 4096L * invYDiff
                        + (p4 * invXDiff + p3 * xDiff) / 4096L * yDiff) / 4096L;

                // Green channel
                p1 = src[(int) ((x + y * srcWidth) / 4096L)] >> 8 & 0xFF;
                p2 = src[(int) (x2 + y * srcWidth) / 4096] >> 8 & 0xFF;
                p3 = src[(int) (x2 + y2 * srcWidth) / 4096] >> 8 & 0xFF;
                p4 = src[(int) (x + y2 * srcWidth) / 4096] >> 8 & 0xFF;
                greenXY = ((p1 * invXDiff + p2 * xDiff) / 4096L * invYDiff
                        + (p4 * invXDiff + p3 * xDiff) / 4096L * yDiff) / 4096L;

                // Red channel
                p1 = src[(int) ((x + y * srcWidth) / 4096L)] >> 16 & 0xFF;
                p2 = src[(int) (x2 + y * srcWidth) / 4096] >> 16 & 0xFF;
                p3 = src[(int) (x2 + y2 * srcWidth) / 4096] >> 16 & 0xFF;
                p4 = src[(int) (x + y2 * srcWidth) / 4096] >> 16 & 0xFF;
                redXY = ((p1 * invXDiff + p2 * xDiff) / 4096L * invYDiff
                        + (p4 * invXDiff + p3 * xDiff) / 4096L * yDiff) / 4096L;

                // Alpha is taken from the top-left source pixel
                alphaXY = src[(int) ((x + y * srcWidth) / 4096L)] >> 24;

                // Alpha is sign-extended by the shift, and shifting it back by 24 restores the
                // original top byte.
                dst[i + j * newWidth] = (int) blueXY + ((int) greenXY << 8) +
                        ((int) redXY << 16) + ((int) alphaXY << 24);
            }
        }

        // Passing true keeps each pixel's alpha in the new image.
        return Image.createRGBImage(dst, newWidth, newHeight, true);
    }
}
