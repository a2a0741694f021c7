/*
 * Holds the exit corner image, loaded once with the class, and a resampler that reads a whole
 * image into ARGB pixels and writes a new image from them.
 */
package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * Resamples images to the sizes the screens are laid out with, and holds the exit corner image.
 */
final class ImageScaler {

    /**
     * Drawn at the bottom right of the game screen, where a tap ends the MIDlet. Loaded with this
     * class, which GameScreen uses before its first paint.
     */
    static Image exitCorner;

    static {
        // A failed load leaves exitCorner null.
        try {
            exitCorner = Image.createImage("/res/item/controls/exit.png");
        } catch (Exception e) {
        }
    }

    /**
     * Nearest-neighbour resampling to w by h, keeping the alpha channel.
     */
    static Image scale(Image source, int w, int h) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] in = new int[sourceWidth * sourceHeight];
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Integer division picks the source pixel: scaling 480 by 100 to 240 by 50 maps x
                // 10, y 10 to source 20, 20. Since x stays below w, the index never passes the
                // last column.
                out[y * w + x] = in[(y * sourceHeight / h) * sourceWidth + x * sourceWidth / w];
            }
        }
        return Image.createRGBImage(out, w, h, true);
    }
}
