/*
 * Plays through the MIDlet's real GameScreen and Level, with no ad server running. The tests put
 * cells and enemies where they need them through the Level's private grid and enemies fields. They
 * set the ship through Paddle's statics and call Level.render themselves. In the grid, 2 marks a
 * point and 5 a coin.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.Level;
import unnamed.Paddle;

/**
 * Jobs 4 to 9 and 12, through GameScreen and Level as the MIDlet joins them. Each test starts a
 * new game and stops its timers' moves (running false), then renders the stage itself, which is
 * where Level resolves collisions.
 */
public class PlayTest {

    private static ApplicationMidlet midlet;
    private static GameScreen screen;
    private static final Vector messages = new Vector();
    private static Graphics graphics;
    private Level level;
    private int[][] grid;

    @BeforeClass
    public static void startPhone() throws Exception {
        Message.addListener((kind, title, text, throwable) -> messages.addElement(text));
        // No ad server listens there: the MIDlet goes on to the ads page.
        midlet = Phone.start("http://localhost:" + Phone.freePort() + "/ad");
        Phone.await(() -> Phone.current(midlet) instanceof GameScreen);
        screen = (GameScreen) Phone.current(midlet);
        // An off-screen image whose Graphics the tests render into.
        graphics = Image.createImage(AppConfig.width, AppConfig.height).getGraphics();
    }

    @Before
    public void newFrozenGame() throws Exception {
        // On the display's own thread, so that no paint (and so no collision) comes in between.
        CountDownLatch started = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            screen.startGame();
            GameScreen.running = false;
            started.countDown();
        });
        // Fails the setup if the display thread has not run the block within 5 s.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        level = screen.gameLogic;
        // This is the Level's own array, so writes here change the stage the game plays.
        grid = (int[][]) Phone.field(level, "grid");
    }

    private Object[] enemies() throws Exception {
        return (Object[]) Phone.field(level, "enemies");
    }

    /** Empties the stage and sends the enemies off it, then puts one cell of the code at row 6. */
    private void onlyCell(int code) throws Exception {
        for (int[] row : grid) {
            java.util.Arrays.fill(row, 0);
        }
        grid[6][2] = code;
        sendEnemiesAway();
    }

    private void sendEnemiesAway() throws Exception {
        for (Object enemy : enemies()) {
            // y -1000 puts every enemy far above the ship, so no contact can occur.
            Phone.setField(enemy, "y", -1000);
        }
    }

    /** Puts the ship on the cell at row 6, column 2 (x 9 * 2, y 257 - 14 * 6), and renders. */
    private void shipOnTheCell() {
        Paddle.paddleX = 18;
        Paddle.paddleY = 173;
        level.render(graphics);
    }

    /** The cells that play does not take: blocks and enemy starts. */
    private static String fixedCells(int[][] cells) {
        StringBuffer fixed = new StringBuffer();
        for (int[] row : cells) {
            for (int cell : row) {
                // Points and coins become 0, so two stages are compared by layout alone.
                fixed.append(cell == 1 || cell == 3 ? cell : 0);
            }
        }
        return fixed.toString();
    }

    private static int count(int[][] cells, int code) {
        int n = 0;
        for (int[] row : cells) {
            for (int cell : row) {
                n += cell == code ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void playJumpsTheShipMovesItWithTheKeysAndWalksTheEnemies() throws Exception {
        assertEquals(1, GameScreen.startLevel);
        // Stage 1 starts with 15 point cells and at least one coin.
        assertEquals(15, count(grid, 2));
        assertTrue(count(grid, 5) > 0);
        // startY plus one 14-pixel row must stay within 285, which is the bottom band's top edge,
        // 270, plus 15.
        assertTrue("the bottom row is above the bottom band", (Integer) Phone.field(level, "startY") + 14 <= 320 - 50 + 15);
        Object enemy = enemies()[0];
        int enemyX = (Integer) Phone.field(enemy, "x");
        int frame = (Integer) Phone.field(level, "animFrame");
        sendEnemiesAway();
        int x = Paddle.paddleX;
        int y = Paddle.paddleY;
        GameScreen.running = true;
        // -4 moves the ship right for the 300 ms it is held, while the timers make it jump, walk
        // the enemy and step the animation frame.
        screen.keyPressed(-4);
        Thread.sleep(300);
        screen.keyReleased(-4);
        int stopped = Paddle.paddleX;
        assertTrue(stopped > x);
        assertNotEquals(y, Paddle.paddleY);
        assertNotEquals(enemyX, Phone.field(enemy, "x"));
        assertNotEquals(frame, Phone.field(level, "animFrame"));
        Thread.sleep(200);
        assertEquals(stopped, Paddle.paddleX);
    }

    @Test
    public void aCoinAddsTenAndEveryTenthCoinALife() throws Exception {
        for (int coin = 1; coin <= 10; coin++) {
            onlyCell(5);
            shipOnTheCell();
            assertEquals(0, grid[6][2]);
            assertEquals(10 * coin, (int) GameScreen.score);
            // Each game starts with 5 lives, so the tenth coin makes 6, with the score at 100.
            assertEquals(coin < 10 ? 5 : 6, level.lives);
        }
    }

    @Test
    public void theFifteenthPointShowsTheNextLevelOverlayThenTheNextStage() throws Exception {
        for (int point = 1; point <= 15; point++) {
            assertFalse(GameScreen.nextLevel);
            onlyCell(2);
            shipOnTheCell();
        }
        assertTrue(GameScreen.nextLevel);
        // GameTask moves on to stage 2 about 1.5 s after the overlay appears.
        Phone.await(() -> GameScreen.startLevel == 2 && !GameScreen.nextLevel);
        assertTrue(GameScreen.running && GameScreen.showReady);
        Field stage2 = Class.forName("unnamed.Level2").getDeclaredField("grid");
        stage2.setAccessible(true);
        assertEquals(fixedCells((int[][]) stage2.get(null)), fixedCells((int[][]) Phone.field(level, "grid")));
    }

    @Test
    public void anEnemyCostsALifeAndAtZeroLivesEndsTheGameThenTheAdsPageStartsANewOne() throws Exception {
        onlyCell(0);
        // Two enemies on the ship's cell still cost only one life.
        for (int k = 0; k < 2; k++) {
            Phone.setField(enemies()[k], "x", 18);
            Phone.setField(enemies()[k], "y", 173);
        }
        // Puts a jump in progress, to check that contact resets it.
        Level.jumpPhase = 90;
        shipOnTheCell();
        assertEquals("one contact, one life", 4, level.lives);
        // The ship goes back to the start line: 320 - 50 + 15 - 14 + 3 - 56 gives 218.
        assertEquals(320 - 50 + 15 - 14 + 3 - 56, Paddle.paddleY);
        assertEquals("the jump starts anew from the start line", 0, Level.jumpPhase);
        assertFalse(GameScreen.gameOver);

        level.lives = 0;
        shipOnTheCell();
        assertTrue(GameScreen.gameOver);
        assertFalse(GameScreen.running);
        // GameTask shows the ads page 2 s after game over; any tap there starts a new game with 5
        // lives.
        Phone.await(() -> Phone.field(screen, "state").equals(2));
        screen.pointerPressed(100, 150);
        assertEquals(1, Phone.field(screen, "state"));
        assertEquals(5, screen.gameLogic.lives);
        assertTrue(GameScreen.running && !GameScreen.gameOver);
    }

    @Test
    public void theBestScoreIsStoredWhenBeatenAndReadBackByTheNextGame() throws Exception {
        int best = (int) GameScreen.maxScore + 120;
        // Above the stored best, so onGameOver must write it under MAXscore, and the lower score
        // that follows must leave it unchanged.
        GameScreen.score = best;
        screen.onGameOver();
        assertEquals("" + best, SettingsStore.get("MAXscore"));
        GameScreen.score = 10;
        screen.onGameOver();
        assertEquals("" + best, SettingsStore.get("MAXscore"));

        // Cleared so that the value checked below can only come from the store.
        GameScreen.maxScore = 0;
        screen.startGame();
        assertEquals(best, (int) GameScreen.maxScore);
    }

    @Test
    public void upAndDownMoveOverTheBandsPausingOnThemAndFireOnABandOpensTheBannerUrl() throws Exception {
        GameScreen.running = true;
        screen.hideNotify();
        assertFalse(GameScreen.running);
        // -2 steps selectedIndex through 1, 2, 0 and back to 1. On 2 and 0, the bands, the game
        // stays paused; back on 1 it runs again.
        screen.keyPressed(-2);
        assertEquals(2, screen.selectedIndex);
        screen.keyPressed(-2);
        assertEquals(0, screen.selectedIndex);
        assertFalse(GameScreen.running);
        screen.keyPressed(-2);
        assertEquals(1, screen.selectedIndex);
        assertTrue(GameScreen.running);
        screen.keyPressed(-1);
        assertFalse(GameScreen.running);

        Phone.await(() -> AdData.mainUrl != null);
        // Fire on a band opens its URL, which appears among the messages, and the game stays
        // paused.
        screen.keyPressed(-5);
        assertFalse(GameScreen.running);
        Phone.await(() -> messages.toString().contains(AdData.mainUrl));
    }

    @Test
    public void anotherScreenSizeShowsTheOrientationNoticeAndIgnoresInputUntilTheSizeIsBack() throws Exception {
        GameScreen.running = true;
        // With width and height swapped, the next paint pauses the game and keys are ignored, so
        // selectedIndex stays 1.
        screen.sizeChanged(AppConfig.height, AppConfig.width);
        screen.paint(graphics);
        assertFalse(GameScreen.running);
        screen.keyPressed(-1);
        assertEquals(1, screen.selectedIndex);

        // Back at 240 by 320, input counts again and fire resumes play.
        screen.sizeChanged(AppConfig.width, AppConfig.height);
        screen.keyPressed(-5);
        assertTrue(GameScreen.running);
    }
}
