/*
 * Each run first refreshes the game screen and then times whichever overlay is up, using the
 * shared GameScreen flags. Game over takes precedence over next level, and next level over ready.
 */
package MelnoVio;

import java.util.TimerTask;

/**
 * Repaints the game, which also moves play on (Level.render resolves collisions), and moves the
 * overlays on: the ready overlay goes after 1.5 s, the next-level overlay starts the next stage
 * after 1.5 s, and the game-over overlay returns to the ads page after 2 s.
 */
final class GameTask extends TimerTask {

    private GameScreen screen;
    private long overlaySince = 0;

    public GameTask(GameScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.refresh();
        if (!GameScreen.showReady && !GameScreen.nextLevel && !GameScreen.gameOver) {
            // Zero means no overlay is being timed, so the next overlay starts its clock on the
            // first run that sees it.
            overlaySince = 0;
            return;
        }
        long now = System.currentTimeMillis();
        if (overlaySince == 0) {
            overlaySince = now;
        }
        long shown = now - overlaySince;
        if (GameScreen.gameOver) {
            if (shown >= 2000) {
                GameScreen.gameOver = false;
                screen.app.showAds();
            }
        } else if (GameScreen.nextLevel) {
            if (shown >= 1500) {
                // Raised before startLevel is called, so that the stage is built for the new
                // number.
                GameScreen.startLevel++;
                screen.gameLogic.startLevel();
                GameScreen.nextLevel = false;
                GameScreen.running = true;
                // The new stage gets a ready overlay of its own, timed from zero again.
                GameScreen.showReady = true;
                overlaySince = 0;
            }
        } else if (shown >= 1500) {
            GameScreen.showReady = false;
        }
    }
}
