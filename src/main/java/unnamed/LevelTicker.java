/*
 * A TimerTask whose every run calls advanceFrame on the Level it was given.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Steps the point and coin animation of a Level.
 */
final class LevelTicker extends TimerTask {
    private Level level;

    public LevelTicker(final Level owner, final Level level) {
        this.level = level;
    }

    public final void run() {
        this.level.advanceFrame();
    }
}
