/*
 * Checks drawing on MicroEmulator's headless device: Text's vertical centring, a clipped fill,
 * texture regions and mirroring, bilinear scaling and Component's defaults. Each test binds Draw
 * to a blank mutable image and compares that image's pixels with expected RGB values.
 */
package dormerix.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dormerix.component.Component;
import dormerix.core.Event;
import dormerix.core.Game;
import dormerix.core.Text;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Drawing helpers and text on images of MicroEmulator's device.
 */
public class DrawTest {

    @BeforeClass
    public static void startDevice() {
        // Started once for the class, so lcdui images and fonts have a device behind them.
        Headless.main(new String[] {"--quiet", "--usesystemclassloader"});
    }

    /** Pixels of an image, alpha left out. */
    private static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            // getRGB gives ARGB; masking off alpha lets the expected values be plain RGB such as
            // 0xFF0000.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** A white image that Draw draws on. */
    private static Image canvas(int width, int height) {
        Image image = Image.createImage(width, height);
        // Later Draw and Text calls land on this image until the next canvas call rebinds Draw.
        Draw.setGraphics(image.getGraphics());
        return image;
    }

    @Test
    public void textIsCentredVerticallyByItsHeight() {
        Image centred = canvas(60, 40);
        Text.draw("Hg", 30, 20, Graphics.HCENTER | Graphics.VCENTER, 0xFF0000);
        Image top = canvas(60, 40);
        Draw.setColor(0xFF0000);
        // The reference draws with TOP at y minus half the font height, which is the shift
        // Text.draw applies for VCENTER. Equal pixels therefore show that the anchor was
        // rewritten.
        Game.font.drawString("Hg", 30, 20 - Draw.g.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        assertArrayEquals(pixels(top), pixels(centred));
    }

    @Test
    public void fillClipTexturesAndMirroredLayout() {
        Texture red = new Texture(Image.createRGBImage(new int[] {0xFFFF0000, 0xFF00FF00}, 2, 1, true));
        Game.screenWidth = 8;
        Game.screenHeight = 4;
        Image image = canvas(8, 4);
        Draw.setClip(0, 0, 8, 1);
        Draw.fillScreen(0);
        Draw.setClip(0, 0, 8, 4);
        Draw.drawTextureRegion(red, 1, 0, 1, 1, 0, 3, 2, 0);
        Draw.mirrored = true;
        Draw.drawTextureMirrored(red, 1, 3, 0, 0, 5, 1, 1, 0);
        Draw.mirrored = false;
        int w = 0xFFFFFF;
        int b = 0x8888FF;
        // Rows run eight pixels each; b is the fill, held to the clipped top row, and white pixels
        // were never drawn on.
        assertArrayEquals(new int[] {
                b, b, b, b, b, b, b, b,
                w, w, w, 0xFF0000, 0x00FF00, w, w, w,
                w, w, w, 0x00FF00, w, w, w, w,
                w, w, w, w, w, w, w, w}, pixels(image));
    }

    @Test
    public void scaleImageResamplesBilinearly() {
        Image source = Image.createRGBImage(new int[] {0xFF000000, 0xFF0000FF}, 2, 1, true);
        assertSame(source, Draw.scaleImage(source, 2, 1));
        // At equal size the source itself comes back. At four pixels wide, 0x7F is half of 0xFF
        // rounded down, so it is an even blend of black and blue, and the last two pixels keep the
        // blue edge.
        assertArrayEquals(new int[] {0x000000, 0x00007F, 0x0000FF, 0x0000FF},
                pixels(Draw.scaleImage(source, 4, 1)));
    }

    @Test
    public void componentDefaultsDoNothing() {
        Component component = new Component();
        component.handleEvent(new Event());
        component.setDelay(10);
        component.update();
        assertEquals(0, component.getLevel() + component.getCount() + component.findIndex("x") + component.getTotal());
    }
}
