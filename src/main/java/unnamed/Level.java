package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Runs one stage: a 13 by 26 grid of cell codes (1 block, 2 point, 3 enemy start, 5 coin), five
 * enemies and the paddle. Collecting every point ends the stage, and enemy contact costs a life.
 */
public final class Level {
    private MelnoVio.GameScreen game;
    private int[][] grid;
    private int[] levelColumns;
    private int[] levelRows;
    private int animFrame;
    private int nextEnemy;
    private int pointsLeft;
    private int coinCount;
    private int levelIndex;
    private int stepCount;
    private int enemyCount;
    private int maxRow;
    int jumpHeight;
    /**
     * Static and shared with Paddle.move, which drives the jump from it. The paddle rises while
     * jumpPhase is below jumpHeight and falls once jumpPhase reaches it.
     */
    public static int jumpPhase = 0;
    public int lives;
    private Sprite blockSprite;
    private Sprite pointSprite;
    private Sprite coinSprite;
    private Enemy[] enemies;
    private static int cellWidth;
    private static int cellHeight;
    private static int sessionFlag;
    private static int startY;
    private int lastRow;
    private int screenWidth;
    private int screenHeight;
    public Paddle paddle;
    private Timer timer;

    public Level(final MelnoVio.GameScreen game) {
        this.levelColumns = new int[] { 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26 };
        this.levelRows = new int[] { 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13 };
        this.lives = 5;
        this.screenWidth = MelnoVio.AppConfig.width;
        this.screenHeight = MelnoVio.AppConfig.height;
        this.enemyCount = 5;
        this.game = game;
        Level.sessionFlag = 0;
        this.paddle = new Paddle(this);
        this.enemies = new Enemy[this.enemyCount];
        for (int i = 0; i < this.enemyCount; ++i) {
            this.enemies[i] = new Enemy();
        }
        // timer is always null here, so each Level schedules exactly one LevelTicker, every 100 ms
        // after a 100 ms delay.
        if (this.timer == null) {
            (this.timer = new Timer()).schedule(new LevelTicker(this, this), 100L, 100L);
        }
    }

    public final void startLevel() {
        // Cell size comes from the brick image. render and the enemy placement below both step by
        // it, so it must be set before the grid is laid out.
        Level.cellHeight = MelnoVio.GameScreen.brickImage.getHeight();
        Level.cellWidth = MelnoVio.GameScreen.brickImage.getWidth();
        // y of the bottom grid row, 35 px plus two cell heights above the screen bottom.
        Level.startY = this.screenHeight - 35 - 2 * Level.cellHeight;
        this.animFrame = 0;
        this.nextEnemy = 0;
        this.stepCount = 0;
        Level.jumpPhase = 0;
        this.lives = 5;
        this.pointsLeft = 15;
        this.coinCount = 0;
        // Jump height in jumpPhase units; e.g. tileSize 16 gives 48.
        this.jumpHeight = 3 * this.game.tileSize;
        this.paddle.reset();
        for (int i = 0; i < this.enemyCount; ++i) {
            this.enemies[i].reset();
        }
        // Paddle keeps its Timer, so calling startLevel again does not add a second ticker.
        this.paddle.startTimer();


        // A level number outside 1..20 loads nothing and leaves the previous grid in place.
        if (MelnoVio.GameScreen.startLevel == 1) {
            this.loadGrid(Level1.grid);
        } else if (MelnoVio.GameScreen.startLevel == 2) {
            this.loadGrid(Level2.grid);
        } else if (MelnoVio.GameScreen.startLevel == 3) {
            this.loadGrid(Level3.grid);
        } else if (MelnoVio.GameScreen.startLevel == 4) {
            this.loadGrid(Level4.grid);
        } else if (MelnoVio.GameScreen.startLevel == 5) {
            this.loadGrid(Level5.grid);
        } else if (MelnoVio.GameScreen.startLevel == 6) {
            this.loadGrid(Level6.grid);
        } else if (MelnoVio.GameScreen.startLevel == 7) {
            this.loadGrid(Level7.grid);
        } else if (MelnoVio.GameScreen.startLevel == 8) {
            this.loadGrid(Level8.grid);
        } else if (MelnoVio.GameScreen.startLevel == 9) {
            this.loadGrid(Level9.grid);
        } else if (MelnoVio.GameScreen.startLevel == 10) {
            this.loadGrid(Level10.grid);
        } else if (MelnoVio.GameScreen.startLevel == 11) {
            this.loadGrid(Level11.grid);
        } else if (MelnoVio.GameScreen.startLevel == 12) {
            this.loadGrid(Level12.grid);
        } else if (MelnoVio.GameScreen.startLevel == 13) {
            this.loadGrid(Level13.grid);
        } else if (MelnoVio.GameScreen.startLevel == 14) {
            this.loadGrid(Level14.grid);
        } else if (MelnoVio.GameScreen.startLevel == 15) {
            this.loadGrid(Level15.grid);
        } else if (MelnoVio.GameScreen.startLevel == 16) {
            this.loadGrid(Level16.grid);
        } else if (MelnoVio.GameScreen.startLevel == 17) {
            this.loadGrid(Level17.grid);
        } else if (MelnoVio.GameScreen.startLevel == 18) {
            this.loadGrid(Level18.grid);
        } else if (MelnoVio.GameScreen.startLevel == 19) {
            this.loadGrid(Level19.grid);
        } else if (MelnoVio.GameScreen.startLevel == 20) {
            this.loadGrid(Level20.grid);
        }

        int x = 0;
        int y = Level.startY;
        this.lastRow = this.grid.length - 1;
        // Pick a random order of the movement types 1..5 for the enemies
        final int[] order = new int[5];
        // A draw already present in order is discarded, so the loop ends only when order holds
        // each of 1..5 once. Zero marks an empty slot and is never drawn.
        int filled = 0;
        int searching = 1;
        int duplicate = 0;
        while (searching != 0) {
            final Random random = new Random();
            final int value = 1 + Math.abs(random.nextInt()) % 5;
            for (int i = 0; i < order.length; ++i) {
                if (order[i] == value) {
                    duplicate = 1;
                    break;
                }
            }
            if (duplicate != 0) {
                duplicate = 0;
            } else {
                order[filled] = value;
                ++filled;
            }
            if (filled >= order.length) {
                searching = 0;
            }
        }
        // Rows are walked bottom-up with the same geometry as render. The last row sits at startY
        // and each earlier row one cellHeight higher. Columns are half a cell apart, e.g.
        // cellWidth 20 puts column 25 at x 250.
        for (int k = this.lastRow; k >= 0; --k) {
            for (int column = 0; column < 26; ++column) {
                if (this.grid[k][column] == 3) {
                    this.enemies[this.nextEnemy].x = x;
                    this.enemies[this.nextEnemy].y = y;
                    // Each code-3 cell claims the next enemy and wraps to enemy 0 after five. A
                    // sixth cell therefore moves enemy 0 again, and the last cell wins.
                    this.enemies[this.nextEnemy].type = order[this.nextEnemy];
                    ++this.nextEnemy;
                    if (this.nextEnemy > 4) {
                        this.nextEnemy = 0;
                    }
                }
                x += Level.cellWidth / 2;
            }
            y -= Level.cellHeight;
            x = 0;
        }
    }

    /**
     * Copies into a new array, so clearing collected cells never alters the shared LevelN tables.
     * The size is taken from levelRows and levelColumns at levelIndex, which render advances on
     * each cleared stage.
     */
    private void loadGrid(final int[][] array) {
        this.grid = new int[this.levelRows[this.levelIndex]][this.levelColumns[this.levelIndex]];
        for (int i = 0; i < this.levelColumns[this.levelIndex]; ++i) {
            for (int j = 0; j < this.levelRows[this.levelIndex]; ++j) {
                this.grid[j][i] = array[j][i];
            }
        }
    }

    public final void loadSprites() {
        Paddle.loadSprite();
        this.blockSprite = new Sprite(MelnoVio.GameScreen.brickImage, MelnoVio.GameScreen.brickImage.getWidth(), MelnoVio.GameScreen.brickImage.getHeight());
        // The point and coin strips hold 8 frames side by side. The enemy sheet is 3 by 2, giving
        // frames 0..5.
        this.pointSprite = new Sprite(MelnoVio.GameScreen.pointsImage, MelnoVio.GameScreen.pointsImage.getWidth() / 8, MelnoVio.GameScreen.pointsImage.getHeight());
        this.coinSprite = new Sprite(MelnoVio.GameScreen.coinImage, MelnoVio.GameScreen.coinImage.getWidth() / 8, MelnoVio.GameScreen.coinImage.getHeight());
        for (int i = 0; i < this.enemyCount; ++i) {
            this.enemies[i].sprite = new Sprite(MelnoVio.GameScreen.enemyImage, MelnoVio.GameScreen.enemyImage.getWidth() / 3, MelnoVio.GameScreen.enemyImage.getHeight() / 2);
        }
    }

    /**
     * Draws the stage and also resolves collisions, so game state changes at paint rate. Cells are
     * walked in the same order and layout as in startLevel. Collisions test the sprites' frame
     * rectangles: MicroEmulator's pixel-level test reads the wrong frame of a sheet and throws for
     * any frame but the first.
     */
    public final void render(final Graphics graphics) {
        this.paddle.paint(graphics);
        int x = 0;
        int y = Level.startY;
        this.maxRow = this.grid.length - 1;
        for (int i = this.maxRow; i >= 0; --i) {
            for (int j = 0; j < 26; ++j) {
                if (this.grid[i][j] == 1) {
                    this.blockSprite.setFrame(0);
                    this.blockSprite.setPosition(x, y);
                    this.blockSprite.paint(graphics);
                    ++this.stepCount;
                    if (this.stepCount > 4) {
                        ++this.stepCount;
                    }
                    // Landing on a block restarts the jump. This happens once the paddle is well
                    // into its fall (jumpPhase above 1.25 times jumpHeight, e.g. 60 for 48) and its
                    // bottom edge lies within this block row; jumpPhase then goes back to 0.
                    if (Level.jumpPhase > this.jumpHeight + this.jumpHeight / 4 && Paddle.paddleSprite.collidesWith(this.blockSprite, false) && Level.jumpPhase >= this.jumpHeight && Paddle.paddleY + MelnoVio.GameScreen.shipImage.getHeight() >= y && Paddle.paddleY + MelnoVio.GameScreen.shipImage.getHeight() <= y + Level.cellHeight) {
                        Level.jumpPhase = 0;
                    }
                }
                if (this.grid[i][j] == 2) {
                    this.pointSprite.setFrame(this.animFrame);
                    this.pointSprite.setPosition(x, y);
                    this.pointSprite.paint(graphics);
                    if (Paddle.paddleSprite.collidesWith(this.pointSprite, false)) {
                        this.grid[i][j] = 0;
                        // There are fifteen points per stage. Taking the last one flags the next
                        // stage, stops play and moves levelIndex on.
                        --this.pointsLeft;
                        if (this.pointsLeft <= 0) {
                            MelnoVio.GameScreen.nextLevel = true;
                            MelnoVio.GameScreen.running = false;
                            ++this.levelIndex;
                        }
                    }
                }
                if (this.grid[i][j] == 5) {
                    this.coinSprite.setFrame(this.animFrame);
                    this.coinSprite.setPosition(x, y);
                    this.coinSprite.paint(graphics);
                    if (Paddle.paddleSprite.collidesWith(this.coinSprite, false)) {
                        this.grid[i][j] = 0;
                        MelnoVio.GameScreen.score += 10.0;
                        ++this.coinCount;
                        // Every tenth coin grants one life and restarts the count.
                        if (this.coinCount == 10) {
                            ++this.lives;
                            this.coinCount = 0;
                        }
                    }
                }
                x += Level.cellWidth / 2;
            }
            y -= Level.cellHeight;
            x = 0;
        }
        for (int k = 0; k < this.enemyCount; ++k) {
            this.enemies[k].sprite.setFrame(this.enemies[k].frame);
            this.enemies[k].sprite.setPosition(this.enemies[k].x, this.enemies[k].y);
            this.enemies[k].sprite.paint(graphics);
            if (this.enemies[k].sprite.collidesWith(Paddle.paddleSprite, false)) {
                // A hit at zero lives ends the game, so five lives allow five hits and the sixth
                // is fatal.
                if (this.lives > 0) {
                    --this.lives;
                    // Puts the paddle back on the start line used by Paddle.reset, with its jump
                    // started anew as startLevel does, and shifts it one ship width sideways, to
                    // the left only near the right edge.
                    Level.jumpPhase = 0;
                    Paddle.paddleY = this.screenHeight - 50 + MelnoVio.GameScreen.topOffset - MelnoVio.GameScreen.brickImage.getHeight() + 3 - MelnoVio.GameScreen.shipImage.getHeight();
                    if (Paddle.paddleX < this.screenWidth - MelnoVio.GameScreen.shipImage.getWidth() - MelnoVio.GameScreen.shipImage.getWidth() / 3) {
                        Paddle.paddleX += MelnoVio.GameScreen.shipImage.getWidth();
                    } else {
                        Paddle.paddleX -= MelnoVio.GameScreen.shipImage.getWidth();
                    }
                    // The enemies after this one test the ship where it now is.
                    Paddle.paddleSprite.setPosition(Paddle.paddleX, Paddle.paddleY);
                } else {
                    this.game.onGameOver();
                }
            }
        }
    }

    /**
     * Cycles 0..7 for the point and coin strips.
     */
    public final void advanceFrame() {
        ++this.animFrame;
        if (this.animFrame == 8) {
            this.animFrame = 0;
        }
    }
}
