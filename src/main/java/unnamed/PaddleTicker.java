/*
 * A TimerTask whose every run calls move on its Paddle.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Moves the paddle: its jump and its sideways moves.
 */
final class PaddleTicker extends TimerTask {
    private Paddle paddle;

    public PaddleTicker(final Paddle paddle) {
        this.paddle = paddle;
    }

    public final void run() {
        this.paddle.move();
    }
}
