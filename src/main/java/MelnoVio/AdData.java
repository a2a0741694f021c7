/*
 * Keeps the banner images and click URLs of the two bands in static fields that GameScreen and the
 * tests read. It also drives the game screen's repaints from a Timer that first fires one second
 * after construction and then every second. The constructor must run after the GameScreen is
 * built, since it copies that screen's addImage.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Image;

import unnamed.AdLoader;

/**
 * The banner ads of the top and bottom bands. A FrameTickTask runs about once a second: each run
 * repaints the game screen, and every 25th loads a new banner into the bands.
 */
final class AdData {

    /**
     * Static, so every reader sees the same banners whichever AdData set them.
     */
    static Image mainImage, sideImage;
    static String mainUrl, sideUrl;
    Image fallbackImage;
    private ApplicationMidlet midlet;
    private GameScreen screen;
    private Timer timer;

    public AdData(ApplicationMidlet midlet, GameScreen screen) {
        this.midlet = midlet;
        this.screen = screen;
        fallbackImage = screen.addImage;
        timer = new Timer();
        timer.schedule(new FrameTickTask(this), 1000, 1000);
    }

    final void tick() {
        screen.repaint();
    }

    /**
     * The game screen takes the answer: its onLoaded and onLoadFailed fill both bands.
     */
    final void refresh() {
        // Asks for a band as wide as the layout and 50 pixels high, from whatever address
        // AppConfig.baseUrl holds when this runs.
        new AdLoader(midlet, AppConfig.baseUrl, AppConfig.width, 50, screen, "other", "true").start();
    }
}
