/*
 * Advances the LoadingScreen's dotIndex and asks for a repaint, which draws the new count.
 */
package MelnoVio;

import java.util.TimerTask;

/**
 * Steps the loading text to its next number of dots on each run.
 */
final class LoadingTask extends TimerTask {

    private LoadingScreen screen;

    public LoadingTask(LoadingScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.dotIndex++;
        screen.repaint();
    }
}
