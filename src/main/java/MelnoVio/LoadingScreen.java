/*
 * Shows a loading message while an AdLoader fetches an ad, then either shows the ad with commands
 * or moves straight on. startLoading starts the loader with this screen as its callback, plus a
 * timer task every 500 ms, and both callbacks stop the timer. allowSkip chooses the route: with
 * it, the next screen is midlet.showAds and the commands are Click and Skip; without it, the next
 * screen is midlet.startGame and the commands are Click and Exit.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdCallbacks;
import unnamed.AdLoader;

public final class LoadingScreen extends Canvas implements CommandListener, AdCallbacks {

    private static AdLoader adLoader;
    private Image loadedImage = null;
    private Command clickCommand, exitCommand, skipCommand;
    private String platformUrl;
    private String[] loadingTexts = {"Loading Data.", "Loading Data..", "Loading Data..."};
    boolean allowSkip = true;
    ApplicationMidlet midlet;
    /**
     * Read during construction; startLoading reads the size again before passing it to the loader.
     */
    private int canvasWidth = this.getWidth();
    private int canvasHeight = this.getHeight();
    private Timer timer;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
            Font.SIZE_SMALL);
    int dotIndex = 0;

    public final void sizeChanged(int w, int h) {

        canvasHeight = h;
        canvasWidth = w;
    }

    public LoadingScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Resets the dot cycle and starts a new AdLoader on each call; a timer is created only if none
     * is running.
     */
    public final void startLoading(boolean allowSkip) {
        dotIndex = 0;
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        this.allowSkip = allowSkip;
        adLoader = new AdLoader(midlet, AppConfig.baseUrl, canvasWidth, canvasHeight, this, "other", "true");
        adLoader.start();
        if (timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new LoadingTask(this), 500, 500);
        }
    }

    protected final void paint(Graphics g) {

        // The two literals differ, so the screen is black with white text.
        if ("other".equals("nokia1")) {
            g.setColor(255, 255, 255);
        } else {
            g.setColor(0, 0, 0);
        }
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setFont(font);
        if ("other".equals("nokia1")) {
            g.setColor(0, 0, 0);
        } else {
            g.setColor(255, 255, 255);
        }
        if (loadedImage != null) {
            g.drawImage(loadedImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            // dotIndex % 3 cycles through the three texts; for example, 4 shows the two-dot text.
            g.drawString(loadingTexts[dotIndex % 3], canvasWidth / 2, canvasHeight / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    final void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Element 0 is the ad image and element 1 its URL. With an image, the ad stays up with
     * commands until commandAction runs; without one, the screen moves straight on.
     */
    public final void onLoaded(Vector v) {
        loadedImage = (Image) v.elementAt(0);
        platformUrl = (String) v.elementAt(1);

        if (loadedImage != null) {

            if (allowSkip) {

                repaint();
                this.serviceRepaints();

                clickCommand = new Command("Click", Command.OK, 1);
                skipCommand = new Command("Skip", Command.CANCEL, 2);
                this.addCommand(clickCommand);
                this.addCommand(skipCommand);
                this.setCommandListener(this);
            } else {

                repaint();
                this.serviceRepaints();

                // Click and Skip from an earlier run are removed before Exit is added, and the
                // catch covers any failure in removing them.
                try {
                    this.removeCommand(clickCommand);
                    this.removeCommand(skipCommand);
                } catch (Exception e) {
                }

                clickCommand = new Command("Click", Command.OK, 1);
                exitCommand = new Command("Exit", Command.EXIT, 3);
                this.addCommand(clickCommand);
                this.addCommand(exitCommand);
                this.setCommandListener(this);
            }

            this.stopTimer();

        } else {

            if (allowSkip) {
                midlet.showAds();
            } else {
                midlet.startGame();
            }

            this.stopTimer();
        }
    }

    public final void onLoadFailed() {
        if (allowSkip) {
            midlet.showAds();
        } else {
            midlet.startGame();
        }
        this.stopTimer();
    }

    /**
     * Click shows the ads screen first and then asks the platform to open the URL; a missing
     * handler only prints a stack trace. Afterwards the commands are removed and the image is
     * cleared, so a later paint shows the loading text again.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == clickCommand) {
            try {
                midlet.showAds();
                midlet.platformRequest(platformUrl);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (c == skipCommand) {

            midlet.showAds();
        }
        if (c == exitCommand) {

            midlet.startGame();
        }
        this.removeCommand(clickCommand);
        // Exit exists only once an ad has shown without skip.
        if (exitCommand != null) {
            this.removeCommand(exitCommand);
        }
        this.removeCommand(skipCommand);
        loadedImage = null;
    }
}
