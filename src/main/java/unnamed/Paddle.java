/*
 * Moves and draws the player's ship, whose position is kept in static fields that Level also reads
 * and rewrites when an enemy touches the ship. Step sizes are picked from the screen size when the
 * object is built. reset puts the ship on its start line, and startTimer schedules a PaddleTicker
 * for this object every 30 ms. During play, move advances the jump through Level.jumpPhase and
 * shifts the ship sideways while a direction flag is set, and paint draws the frame that move
 * chose.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Paddle {
    private Level level;
    private int screenWidth;
    private int screenHeight;
    /**
     * Top-left corner of the ship on screen; y grows downward, so rising lowers paddleY.
     */
    public static int paddleX = 2;
    public static int paddleY = 2;
    private int period;
    private static int startX;
    private static int startY;
    private int frame;
    private static int speed;
    private int minSize;
    public static Sprite paddleSprite;
    private static boolean movingLeft = false;
    private static boolean movingRight = false;
    private Timer timer;
    private int slowStep;
    private int fastStep;
    private int stepSize;

    public Paddle(final Level level) {
        this.minSize = 0;
        this.screenWidth = MelnoVio.AppConfig.width;
        this.screenHeight = MelnoVio.AppConfig.height;
        this.minSize = ((this.screenWidth < this.screenHeight) ? this.screenWidth : this.screenHeight);
        // Vertical step per tick: 3 below 200 px of height, 4 below 320, 5 otherwise. The same
        // amount is added to jumpPhase, so a 240 px tall screen with jumpHeight 48 rises for 12
        // ticks before it starts to fall.
        if (this.screenHeight < 200) {
            this.stepSize = 3;

        } else if (this.screenHeight < 320) {
            this.stepSize = 4;

        } else {
            this.stepSize = 5;

        }
        // Horizontal speeds chosen by screen width; at 300 px or wider both are 6, so the sideways
        // speed no longer changes during the jump.
        if (this.screenWidth < 200) {
            this.slowStep = 2;
            this.fastStep = 3;

        } else if (this.screenWidth < 300) {
            this.slowStep = 3;
            this.fastStep = 4;

        } else {
            this.slowStep = 6;
            this.fastStep = 6;

        }
        this.level = level;
    }

    public final void reset() {
        // Subtracts the whole three-frame sheet width, not one frame; e.g. a 240 px screen and a
        // 48 px sheet put the ship at x 72.
        Paddle.paddleX = this.screenWidth / 2 - MelnoVio.GameScreen.shipImage.getWidth();
        this.frame = 1;
        Paddle.movingLeft = false;
        Paddle.movingRight = false;
        Paddle.paddleY = (Paddle.startY = this.screenHeight - 50 + MelnoVio.GameScreen.topOffset - MelnoVio.GameScreen.brickImage.getHeight() + 3 - MelnoVio.GameScreen.shipImage.getHeight());
        Paddle.startX = this.screenWidth / 2 - this.minSize / 2;
    }

    public static void loadSprite() {
        // The ship sheet holds three frames side by side: 0 while moving right, 1 at rest, 2 while
        // moving left.
        Paddle.paddleSprite = new Sprite(MelnoVio.GameScreen.shipImage, MelnoVio.GameScreen.shipImage.getWidth() / 3, MelnoVio.GameScreen.shipImage.getHeight());
    }

    public final void paint(final Graphics graphics) {
        Paddle.paddleSprite.setFrame(this.frame);
        Paddle.paddleSprite.setPosition(Paddle.paddleX, Paddle.paddleY);
        Paddle.paddleSprite.paint(graphics);
    }

    public static void startMovingLeft() {
        Paddle.movingLeft = true;
    }

    public static void startMovingRight() {
        Paddle.movingRight = true;
    }

    public final void stopMoving() {
        Paddle.movingLeft = false;
        Paddle.movingRight = false;
        this.frame = 1;
    }

    public final void startTimer() {
        if (this.screenHeight > 320 && this.screenWidth > 240) {
            this.period = 30;
        } else {
            this.period = 30;
        }
        // Only the first call creates a timer; later calls, such as the one each startLevel makes,
        // keep the existing timer and its period.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new PaddleTicker(this), 10L, this.period);
        }
    }

    /**
     * Drives the jump from Level.jumpPhase, which grows by stepSize each tick. While it is in [0,
     * jumpHeight) the paddle rises, and from jumpHeight on it falls until Level resets it on
     * landing. Horizontal speed is fastStep from just above half the target up to 1.5 times it,
     * and slowStep elsewhere; with target 48 that range is 25 to 72.
     */
    final void move() {
        if (MelnoVio.GameScreen.running) {
            // From jumpHeight on the ship falls by stepSize each tick, using slowStep once
            // jumpPhase passes 1.5 times jumpHeight (72 for 48). When jumpPhase is negative
            // neither branch runs, so the height holds and speed keeps its last value.
            if (Level.jumpPhase >= this.level.jumpHeight) {
                if (Level.jumpPhase > this.level.jumpHeight + this.level.jumpHeight / 2) {
                    Paddle.paddleY += this.stepSize;
                    Paddle.speed = this.slowStep;
                    Level.jumpPhase += this.stepSize;
                } else {
                    Paddle.speed = this.fastStep;
                    Paddle.paddleY += this.stepSize;
                    Level.jumpPhase += this.stepSize;
                }
            } else if (Level.jumpPhase >= 0) {
                // Rising half: slowStep up to half of jumpHeight, fastStep above it.
                if (Level.jumpPhase > this.level.jumpHeight - this.level.jumpHeight / 2) {
                    Paddle.speed = this.fastStep;
                    Paddle.paddleY -= this.stepSize;
                    Level.jumpPhase += this.stepSize;
                } else {
                    Paddle.speed = this.slowStep;
                    Paddle.paddleY -= this.stepSize;
                    Level.jumpPhase += this.stepSize;
                }
            }
        }
        if (MelnoVio.GameScreen.running) {
            // Each bound is checked before the step is taken, so the ship can pass it by up to
            // speed minus one pixels; e.g. from x 2 with speed 6 it ends at -4. The right bound is
            // the screen width minus one frame width.
            if (Paddle.movingRight && Paddle.paddleX < this.screenWidth - MelnoVio.GameScreen.shipImage.getWidth() / 3) {
                Paddle.paddleX += Paddle.speed;
                this.frame = 0;
            }
            // If both flags are set, both steps apply, which leaves x unchanged and the frame at
            // 2.
            if (Paddle.movingLeft && Paddle.paddleX > 0) {
                Paddle.paddleX -= Paddle.speed;
                this.frame = 2;
            }
        }
    }
}
