package dormerix.system;

import dormerix.graphics.Texture;

/**
 * Textures shared by the game screens, loaded at start.
 */
public final class Resources {

    /** Full-screen background */
    public static Texture backgroundTexture = null;
}
