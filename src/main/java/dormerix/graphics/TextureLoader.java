package dormerix.graphics;

import dormerix.core.Log;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads textures from PNG resources in the jar.
 */
public final class TextureLoader {

    /**
     * Loads a texture.
     * @param path Resource path of a PNG
     * @return The texture, or null if the PNG cannot be read
     */
    public static Texture load(String path) {
        try {
            return new Texture(Image.createImage(path));
        } catch (IOException e) {
            // A missing or unreadable PNG is logged, not thrown, so callers must handle a null
            // texture.
            Log.log(0, "No texture " + path);
            return null;
        }
    }

    /**
     * Loads a texture.
     * @param path Resource path of a PNG
     * @return The texture, or null if the PNG cannot be read
     */
    public static Texture loadImage(String path) {
        // Same as load, down to the null result.
        return load(path);
    }
}
