/*
 * Draws the ads page and turns its keys and taps into startGame or exitGame on the MIDlet.
 */
package MelnoVio;

import javax.microedition.lcdui.Graphics;

/**
 * The ads page between the bands, shown after the opening ad and after a game over. Fire or a tap
 * starts a game, and the right soft key ends the MIDlet.
 */
final class BallLayer {

    private ApplicationMidlet app;

    public BallLayer(GameScreen screen, ApplicationMidlet app) {
        this.app = app;
    }

    final void render(Graphics g) {
        g.setColor(25, 25, 25);
        // Fills from topOffset above the top band's edge to topOffset below the bottom band's
        // edge: with topOffset 0 that is y 50 to 270, the 220 pixels between two 50-pixel bands.
        g.fillRect(0, 50 - GameScreen.topOffset, AppConfig.width,
                AppConfig.height - 100 + 2 * GameScreen.topOffset);
        g.setColor(255, 255, 255);
        g.drawString("Press fire to play", AppConfig.width / 2, AppConfig.height / 2,
                Graphics.TOP | Graphics.HCENTER);
    }

    final void handleKey(int keyCode) {
        if (keyCode == -5) {
            app.startGame();
        } else if (keyCode == -7) {
            app.exitGame();
        }
    }

    final void handlePointer(int x, int y) {
        app.startGame();
    }
}
