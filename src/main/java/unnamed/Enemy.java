/*
 * Holds one enemy's position, frame and walking state; each enemy owns a Timer that runs its
 * SpriteAnimator.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

/**
 * One enemy of a stage. Level places it and gives it a movement type; its SpriteAnimator walks it
 * every 100 ms.
 */
final class Enemy {
    int x;
    int y;
    int type;
    int frame;
    int range;
    boolean forward;
    boolean backward;
    Sprite sprite;
    private Timer timer;

    public Enemy() {
        this.timer = new Timer();
        this.timer.schedule(new SpriteAnimator(this, this), 100L, 100L);
    }

    /**
     * Walks forward on frames 3..5, up to the screen width less one frame.
     */
    final void reset() {
        this.forward = true;
        this.backward = false;
        this.frame = 3;
        // sprite must be set before reset, because its frame width bounds the walk: a 16-pixel
        // frame on the 240-pixel layout gives 224.
        this.range = MelnoVio.AppConfig.width - this.sprite.getWidth();
    }
}
