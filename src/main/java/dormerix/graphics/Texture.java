package dormerix.graphics;

import javax.microedition.lcdui.Image;

/**
 * An image to draw, as loaded by TextureLoader.
 */
public final class Texture {

    /** Image data */
    public Image image;

    /**
     * Wraps an image.
     * @param image Image data
     */
    public Texture(Image image) {
        this.image = image;
    }

    /**
     * @return Width in pixels
     */
    public int getWidth() {
        // Wrapping null, as a failed TextureLoader.load gives, makes these getters throw
        // NullPointerException.
        return image.getWidth();
    }

    /**
     * @return Height in pixels
     */
    public int getHeight() {
        return image.getHeight();
    }
}
