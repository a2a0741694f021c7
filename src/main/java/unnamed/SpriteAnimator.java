/*
 * Timer task that moves one Enemy sideways by 5 px per run while the game is running and steps its
 * animation frame. Types 1, 3 and 5 sweep back and forth between 0 and range by swapping the
 * forward and backward flags. Types 2 and 4 only move forward and jump back to 0 on reaching
 * range. With neither flag set the enemy stays where it is and its frame does not change.
 */
package unnamed;

import java.util.TimerTask;

final class SpriteAnimator extends TimerTask {
    private Enemy sprite;

    public SpriteAnimator(final Enemy enemy, final Enemy sprite) {
        this.sprite = sprite;
    }

    @Override
    public final void run() {
        final Enemy sprite = this.sprite;
        if (MelnoVio.GameScreen.running) {
            if (sprite.type == 1) {
                if (sprite.forward) {
                    sprite.x += 5;
                    // Turns at range or beyond; e.g. with range 100 and x at 95, x reaches 100 and
                    // the next run brings it back to 95.
                    if (sprite.x >= sprite.range) {
                        sprite.backward = true;
                        sprite.forward = false;
                    }
                } else if (sprite.backward) {
                    sprite.x -= 5;
                    if (sprite.x <= 0) {
                        sprite.forward = true;
                        sprite.backward = false;
                    }
                }
            } else if (sprite.type == 2) {
                if (sprite.forward) {
                    sprite.x += 5;
                    if (sprite.x >= sprite.range) {
                        // Wraps in the same run that reaches range, so after a run x is always
                        // below range, and forward stays true.
                        sprite.x = 0;
                        sprite.forward = true;
                    }
                }
            } else if (sprite.type == 3) {
                if (sprite.forward) {
                    sprite.x += 5;
                    if (sprite.x >= sprite.range) {
                        sprite.backward = true;
                        sprite.forward = false;
                    }
                } else if (sprite.backward) {
                    sprite.x -= 5;
                    if (sprite.x <= 0) {
                        sprite.forward = true;
                        sprite.backward = false;
                    }
                }
            } else if (sprite.type == 4) {
                if (sprite.forward) {
                    sprite.x += 5;
                    if (sprite.x >= sprite.range) {
                        sprite.x = 0;
                        sprite.forward = true;
                    }
                }
            } else if (sprite.type == 5) {
                if (sprite.forward) {
                    sprite.x += 5;
                    if (sprite.x >= sprite.range) {
                        sprite.backward = true;
                        sprite.forward = false;
                    }
                } else if (sprite.backward) {
                    sprite.x -= 5;
                    if (sprite.x <= 0) {
                        sprite.forward = true;
                        sprite.backward = false;
                    }
                }
            }
        }
        if (MelnoVio.GameScreen.running) {
            // Frames 0 to 2 of the enemy sheet show backward motion and 3 to 5 show forward
            // motion. A value outside the current run's range jumps to that range's first frame;
            // e.g. frame 2 moving forward becomes 3, and frame 5 moving backward becomes 0.
            if (sprite.backward) {
                ++sprite.frame;
                if (sprite.frame > 2) {
                    sprite.frame = 0;
                }
            } else if (sprite.forward) {
                ++sprite.frame;
                if (sprite.frame > 5 || sprite.frame < 3) {
                    sprite.frame = 3;
                }
            }
        }
    }
}
