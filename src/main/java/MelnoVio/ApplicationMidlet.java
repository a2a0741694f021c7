/*
 * Owns the MIDlet lifecycle and the switches between screens. startApp builds the game screen, the
 * loading screen and the banner data once; from then on the screens move the player through
 * showAds, startGame or exitGame.
 */
package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The class the phone starts. It shows the loading screen with the opening ad, and moves the
 * player between the ads page, the game and the exit.
 */
public final class ApplicationMidlet extends MIDlet {

    private GameScreen gameScreen;
    /**
     * Package-visible so that the tests can call refresh on it.
     */
    AdData adData;

    /**
     * Called again after a pause, so the screens are created only once.
     */
    protected final void startApp() {
        if (gameScreen == null) {
            // Built first, because AdData copies this screen's addImage and schedules repaints on
            // it.
            gameScreen = new GameScreen(this);
            LoadingScreen loadingScreen = new LoadingScreen(this);
            adData = new AdData(this, gameScreen);
            Display.getDisplay(this).setCurrent(loadingScreen);
            loadingScreen.startLoading(true);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    final void showAds() {
        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.showAds();
    }

    /**
     * Setting the game screen current again would hide it first, which pauses the new game.
     */
    final void startGame() {
        if (Display.getDisplay(this).getCurrent() != gameScreen) {
            Display.getDisplay(this).setCurrent(gameScreen);
        }
        gameScreen.startGame();
    }

    final void exitGame() {
        // notifyDestroyed does not call destroyApp, so the cleanup runs here before it.
        destroyApp(true);
        notifyDestroyed();
    }
}
