/*
 * Full-screen canvas that draws the game and two ad banners, and turns key and pointer input into
 * paddle moves, pausing, link opening and exit. The constructor scales every image to the
 * configured screen size once. startGame then resets the score and flags, reads the saved best
 * score, starts the level and schedules a GameTask every 10 ms. paint shows an orientation
 * warning, the ball layer in the ads state, or the play scene with one overlay chosen from the
 * public static showReady, running, gameOver and nextLevel flags. onLoaded and onLoadFailed fill
 * the shared AdData banner fields.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdCallbacks;
import unnamed.Level;
import unnamed.Paddle;

/**
 * This class represents the outer game window which contains a paint area.
 *
 */
public final class GameScreen extends Canvas implements AdCallbacks {

    /**
     * The constructor replaces this with a small or medium face, depending on screen height.
     */
    private static Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);
    private String maxScoreText = "";
    /**
     * Static and read from AppConfig, so the layout never follows the real canvas size; a
     * different size only clears orientationOk.
     */
    private static int screenHeight = AppConfig.height;
    private static int screenWidth = AppConfig.width;
    /**
     * Shorter and longer screen sides, so the controls are sized the same way in either
     * orientation.
     */
    private int screenMin, screenMax;
    /**
     * State codes; in the ads state, painting and input are handed to the ball layer.
     */
    private int statePlay = 1;
    private int stateAds = 2;
    private int state = statePlay;
    /**
     * The selection runs over minIndex..maxIndex: 0 is the top banner, centerIndex is play and
     * centerIndex + 1 is the bottom banner.
     */
    private int centerIndex = 1;
    int selectedIndex = 1;
    private int minIndex;
    private int maxIndex;
    /**
     * Index 0 enables the top banner and index 1 the bottom one; together they set the selection
     * range and which banners are drawn.
     */
    private static boolean[] enabledButtons = {true, true};
    private boolean orientationOk = true;
    public static boolean showReady = false;
    public static boolean gameOver = false;
    public static boolean nextLevel = false;
    public static boolean running = false;
    private Image background;
    Image addImage;
    private static Image readyImage, gameOverImage, pauseImage, leftControl,
            rightControl, bgImage, nextLevelImage;
    public static Image shipImage, brickImage, pointsImage, enemyImage, coinImage;
    /**
     * Set to 15 on screens 320 pixels high or less, which shrinks both 50-pixel banner bands to 35
     * pixels; otherwise 0.
     */
    public static int topOffset = 0;
    /**
     * Kept as a double, but shown and saved as an int.
     */
    public static double score = 0;
    public static double maxScore = 0;
    private Timer timer;
    public int tileSize;
    private int unit;
    ApplicationMidlet app;
    private BallLayer ballLayer;
    Level gameLogic;
    public static int frameDelay = 50;
    public static int startLevel;
    private int boardWidth, boardHeight;

    /**
     * Any size other than the configured one marks the orientation as unsupported; paint then
     * shows a warning and input is ignored until the size matches again.
     */
    protected final void sizeChanged(int w, int h) {

        if (w != AppConfig.width || h != AppConfig.height) {
            orientationOk = false;
        } else {
            orientationOk = true;
        }

    }

    /**
     * Derives the layout from the configured screen size, loads and scales the images, then fixes
     * the selection range. Each image load swallows its own exception, so a missing file leaves
     * that image null while the rest still load.
     */
    public GameScreen(ApplicationMidlet midlet) {

        // all drawing in your application is done in the callback
        setFullScreenMode(true);

        // The board leaves out 70 pixels of height. For example, a 240x320 screen gives
        // boardHeight 250, tileSize 3*(250/13)/2 = 3*19/2 = 28, and unit 240/26 = 9.
        boardHeight = screenHeight - (10 * 7);
        tileSize = ((3 * (boardHeight / 13)) / 2);

        boardWidth = screenWidth;
        unit = boardWidth / 26;

        // Small screens get the smaller font and a 15-pixel topOffset.
        if (screenHeight <= 320) {
            textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            topOffset = 15;
        } else {
            textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            topOffset = 0;
        }

        if (screenWidth < screenHeight) {
            screenMin = screenWidth;
            screenMax = screenHeight;
        } else {
            screenMin = screenHeight;
            screenMax = screenWidth;
        }

        this.app = midlet;
        ballLayer = new BallLayer(this, midlet);
        gameLogic = new Level(this);

        try {
            bgImage = ImageScaler.scale(Image.createImage("/res/item/background/bg.png"),
                    screenWidth, screenHeight);
        } catch (Exception e) {
        }
        try {
            leftControl = ImageScaler.scale(Image.createImage("/res/item/controls/left.png"),
                    (int) (screenMin * 0.16666666666666663),
                    (int) (screenMax * 0.103125));
        } catch (Exception e) {
        }

        try {
            rightControl = ImageScaler.scale(Image.createImage("/res/item/controls/right.png"),
                    (int) (screenMin * 0.16666666666666663),
                    (int) (screenMax * 0.103125));
        } catch (Exception e) {
        }

        try {
            readyImage = ImageScaler.scale(Image.createImage("/res/item/decorator/ready.png"),
                    (int) (screenWidth * 0.833333333333333333333333333333),
                    (int) (screenHeight * 0.25));
        } catch (Exception e) {
        }

        try {
            gameOverImage = ImageScaler.scale(Image.createImage("/res/item/decorator/gameover.png"),
                    (int) (screenWidth * 0.833333333333333333333333333333),
                    (int) (screenHeight * 0.25));
        } catch (Exception e) {
        }

        try {
            nextLevelImage = ImageScaler.scale(Image.createImage("/res/item/decorator/next_level.png"),
                    (int) (screenWidth * 0.833333333333333333333333333333),
                    (int) (screenHeight * 0.25));
        } catch (Exception e) {
        }

        try {
            pauseImage = ImageScaler.scale(Image.createImage("/res/item/decorator/pause.png"),
                    (int) (screenWidth * 0.833333333333333333333333333333),
                    (int) (screenHeight * 0.25));
        } catch (Exception e) {
        }

        try {
            addImage = ImageScaler.scale(Image.createImage("/res/add.png"),
                    screenWidth, 50);
        } catch (Exception e) {
        }
        try {
            background = ImageScaler.scale(Image.createImage("/res/background.png"),
                    screenWidth, screenHeight);
        } catch (Exception e) {//How to let user noticed this missing image
        }

        // The brick is two units wide and half a tile high, which is 18x14 in the 240x320 example.
        try {
            brickImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/brick1.png"),
                    unit * 2, tileSize / 2);
        } catch (Exception e) {
        }

        // The strip width is eight frames of two units each, which is 144 pixels in the example.
        try {
            // sheet of 8 frames
            pointsImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/points.png"),
                    unit * 2 * 8, tileSize);
        } catch (Exception e) {
        }

        // Three columns of seven units each, by two rows of one tile each.
        try {
            // sheet of 3 x 2 frames
            enemyImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/enemy.png"),
                    unit * 7 * 3, tileSize * 2);
        } catch (Exception e) {
        }

        try {
            ImageScaler.scale(Image.createImage("/res/item/gameObjects/wall.png"),
                    (int) (screenWidth * 0.20833333333333337),
                    screenHeight);
        } catch (Exception e) {
        }

        try {
            ImageScaler.scale(Image.createImage("/res/item/gameObjects/queen.png"),
                    (int) (screenMin * 0.583333333333333333333333333333),
                    (int) (screenMax * 0.625));
        } catch (Exception e) {
        }

        try {
            // sheet of 8 frames
            coinImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/coin.png"),
                    unit * 2 * 8, tileSize);
        } catch (Exception e) {
        }

        // The ship strip is three frames of three units each, by two tiles high.
        loadShip();
        // Called only after the static ship, brick, points, enemy and coin images above have been
        // set.
        gameLogic.loadSprites();
        orientationOk = true;

        // With both banners enabled the range is 0..2; without the top one it starts at 1, and
        // without the bottom one it ends at centerIndex.
        if (enabledButtons[0]) {
            minIndex = 0;
        } else {
            minIndex = 1;
        }

        if (enabledButtons[1]) {
            maxIndex = centerIndex + 1;
        } else {
            maxIndex = centerIndex;
        }
    }

    /**
     * Resets the flags and score for a new run from level 1, with the ready overlay shown and play
     * selected. An empty saved best score sets maxScore to 0, while a non-numeric one leaves
     * maxScore at its previous value. The timer is created only on the first call, so later calls
     * keep the one GameTask instead of adding another.
     */
    final void startGame() {
        running = true;
        startLevel = 1;
        state = statePlay;
        gameOver = false;
        nextLevel = false;
        showReady = true;
        selectedIndex = 1;
        maxScoreText = SettingsStore.get("MAXscore");
        if (maxScoreText.length() == 0) {
            maxScore = 0;
        } else {
            try {
                maxScore = Integer.parseInt(maxScoreText);
            } catch (Exception e) {
            }
        }
        score = 0;
        gameLogic.startLevel();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTask(this), 10, 10);
        }
    }

    /**
     * Clearing running while the canvas is hidden makes paint show the pause overlay when it
     * returns, unless another overlay flag is set.
     */
    protected final void hideNotify() {
        super.hideNotify();
        running = false;
    }

    private void loadShip() {
        try {
            // sheet of 3 frames
            shipImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/ship.png"),
                    unit * 3 * 3, tileSize * 2);
        } catch (Exception e) {
        }
    }

    /**
     * Repaints the outer game window.
     */
    public final void paint(Graphics g) {

        // running is cleared so the game stays stopped while the warning shows; the warning is
        // drawn at the real canvas size, not the configured one.
        if (orientationOk == false) {

            running = false;

            int cw = getWidth(), ch = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, cw, ch);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", cw / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", cw / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", cw / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", cw / 2, 115, Graphics.TOP | Graphics.HCENTER);
        } else {

            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);
            // The level, score and lives are drawn only while running and not between levels;
            // otherwise only the backgrounds, the overlay and the controls show.
            if (state == statePlay) {
                if (running == true && nextLevel == false) {
                    g.drawImage(bgImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    gameLogic.render(g);
                    g.setFont(textFont);
                    g.setColor(255, 255, 255);
                    g.drawString("SCORE :" + (int) score, 2, 50 - topOffset, Graphics.TOP | Graphics.LEFT);

                    g.setFont(textFont);
                    g.setColor(255, 255, 255);
                    g.drawString("LIFE :" + gameLogic.lives, screenWidth - 50, 50 - topOffset, Graphics.TOP | Graphics.LEFT);
                }

                // At most one overlay is drawn: ready comes first, then pause when no other flag
                // accounts for the stop, then game over, then next level.
                if (showReady) {
                    g.drawImage(readyImage, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (!showReady && !running && !gameOver && !nextLevel) {
                    g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2 - pauseImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (gameOver) {
                    g.drawImage(gameOverImage, screenWidth / 2, (screenHeight / 2) - gameOverImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (nextLevel) {
                    g.drawImage(nextLevelImage, screenWidth / 2, screenHeight / 2 - nextLevelImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                }

                // The controls sit just above the bottom banner band, at the left and right edges.
                g.drawImage(leftControl, 0, (screenHeight - 50 + topOffset) - leftControl.getHeight(), Graphics.TOP | Graphics.LEFT);

                g.drawImage(rightControl, screenWidth - rightControl.getWidth(), (screenHeight - 50 + topOffset) - rightControl.getHeight(),
                        Graphics.TOP | Graphics.LEFT);

                g.setColor(255, 255, 255);

            } else if (state == stateAds) {
                ballLayer.render(g);
            }// this is the state where we draw ads.

            // The top banner is anchored by its bottom at y = 50 - topOffset, and the bottom
            // banner starts at screenHeight - 50 + topOffset. The try swallows errors such as
            // AdData images still being null before any ad callback has run.
            try {  //Draw selected border  
                if (selectedIndex == 0) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, 50 - topOffset, AdData.mainImage.getWidth(), 2);
                }

                if (selectedIndex == centerIndex + 1) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, screenHeight - 50 - 2 + topOffset, AdData.sideImage.getWidth(), AdData.sideImage.getHeight());
                }

                if (enabledButtons[0]) {
                    g.drawImage(AdData.sideImage, 0, 50 - topOffset, Graphics.BOTTOM | Graphics.LEFT);
                }

                if (enabledButtons[1]) {
                    g.drawImage(AdData.mainImage, 0, screenHeight - 50 + topOffset, Graphics.TOP | Graphics.LEFT);
                }
            } catch (Exception ex) {
            }

            g.drawImage(ImageScaler.exitCorner, screenWidth - ImageScaler.exitCorner.getWidth(), screenHeight - ImageScaler.exitCorner.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Vibrates for one second and stops play. Only when the score beats the best is it saved, as
     * an int string under MAXscore, which startGame reads back.
     */
    public final void onGameOver() {
        Display.getDisplay(app).vibrate(1000);
        gameOver = true;
        running = false;
        if (score > maxScore) {
            maxScore = score;
            SettingsStore.put("MAXscore", "" + (int) maxScore);
        }
    }

    final void showAds() {
        state = stateAds;
    }

    /**
     * serviceRepaints blocks until the queued paint finishes, so callers see the new frame drawn
     * when this returns.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    /**
     * Ignored while the orientation is wrong. In play, -3 and -4 start the paddle and -7 stops and
     * exits; outside play, every key goes to the ball layer.
     */
    protected final void keyPressed(int keyCode) {

        if (orientationOk == true) {
            if (state == statePlay) {
                switch (keyCode) {
                    case -5:
                        selectButton();
                        break;
                    // Play runs only while the selection rests on centerIndex. For example, with
                    // both banners enabled, moving up from 0 gives -1, which is below minIndex, so
                    // it wraps to 2 and stays paused.
                    case -1: {
                        selectedIndex--;//click scrollup action
                        if (selectedIndex != centerIndex) {
                            running = false;
                        }
                        if (selectedIndex == centerIndex) {
                            running = true;
                        }
                        if (selectedIndex < minIndex) {
                            selectedIndex = maxIndex;
                        }
                    }
                    break;
                    case -2: {
                        selectedIndex++;//click scrolldown action
                        if (selectedIndex != centerIndex) {
                            running = false;
                        }
                        if (selectedIndex == centerIndex) {
                            running = true;
                        }
                        if (selectedIndex > maxIndex) {
                            selectedIndex = minIndex;
                        }
                    }
                    break;
                    case -3:
                        Paddle.startMovingLeft();
                        break;
                    case -4:
                        Paddle.startMovingRight();
                        break;
                    case -7:
                        running = false;
                        app.exitGame();
                        break;
                }
            } else {
                ballLayer.handleKey(keyCode);
            }
            refresh();
        }
    }

    /**
     * Releasing any key stops the paddle, but only while running.
     */
    protected final void keyReleased(int keyCode) {
        if (orientationOk == true) {
            if (running) {
                gameLogic.paddle.stopMoving();
            }
        }
    }

    /**
     * Both banner indices pause the game and open the link; any other index resumes play.
     */
    private void selectButton() {
        if (selectedIndex == 0) {
            running = false;
            openLink();
        } else if (selectedIndex == centerIndex + 1) {
            running = false;
            openLink();
        } else {
            running = true;
        }
    }

    /**
     * Checks, in order, the exit corner, the top band, the bottom band, then the right or left
     * half of the board. A press in a board half resumes play, selects play and starts the paddle
     * toward that side.
     */
    protected final void pointerPressed(int x, int y) {
        if (orientationOk == true) {
            if (state == statePlay) {
                if (x > screenWidth - ImageScaler.exitCorner.getWidth() && y > screenHeight - ImageScaler.exitCorner.getHeight()) {
                    running = false;
                    app.exitGame();
                } else if (y < 50 - topOffset) {
                    System.out.println("Top ADS");
                    selectedIndex = 0;
                    selectButton();
                } else if (y >= screenHeight - 50 + topOffset) {
                    System.out.println("Bottum ADS");
                    selectedIndex = centerIndex + 1;
                    selectButton();
                } else if (x > screenWidth / 2 && y > 50 - topOffset && y < screenHeight - 50 + topOffset) {
                    System.out.println("We are in calculate handle left");
                    running = true;
                    selectedIndex = 1;
                    Paddle.startMovingRight();

                } else if (x < screenWidth / 2 && y > 50 - topOffset && y < screenHeight - 50 + topOffset) {
                    running = true;
                    selectedIndex = 1;
                    Paddle.startMovingLeft();
                }
                refresh();

            } else {
                ballLayer.handlePointer(x, y);
            }
        }
    }

    /**
     * The exit corner is checked here in every state, not only in play.
     */
    protected final void pointerReleased(int x, int y) {

        if (orientationOk == true) {
            if (x > screenWidth - ImageScaler.exitCorner.getWidth() && y > screenHeight - ImageScaler.exitCorner.getHeight()) {
                running = false;
                app.exitGame();
            } else {
                // Lifting outside the corner stops the paddle only while running, as keyReleased
                // does.
                if (running) {
                    gameLogic.paddle.stopMoving();
                }
            }
        }
    }

    protected final void pointerDragged(int x, int y
    ) {
    }

    /**
     * Element 0 must be an Image and element 1 a String. A null image falls back to the bundled
     * addImage with a fixed URL.
     */
    public final void onLoaded(Vector v
    ) {
        AdData.mainImage = (Image) v.elementAt(0);
        AdData.mainUrl = (String) v.elementAt(1);
        AdData.sideImage = (Image) v.elementAt(0);
        AdData.sideUrl = (String) v.elementAt(1);

        if (null == AdData.mainImage) {
            AdData.mainImage = addImage;
            AdData.mainUrl = "http://www.sample-ads.example/";
        }
        if (null == AdData.sideImage) {
            AdData.sideImage = addImage;
            AdData.sideUrl = "http://www.sample-ads.example/";
        }
        refresh();
    }

    /**
     * Both banners fall back to the bundled ad image with a fixed URL.
     */
    public final void onLoadFailed() {
        try {
            AdData.mainImage = addImage;
            AdData.mainUrl = "http://www.sample-ads.example/";
            AdData.sideImage = addImage;
            AdData.sideUrl = "http://www.sample-ads.example/";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens AdData.mainUrl through the MIDlet; any failure, such as no handler for the URL, is
     * swallowed.
     */
    private void openLink(){
        try {
            app.platformRequest(AdData.mainUrl);
        } catch (Exception e) {
        }
    }
}
