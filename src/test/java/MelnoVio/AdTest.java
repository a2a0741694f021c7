/*
 * Starts the ad server from stubs/ and the MIDlet once for the whole class, then walks one
 * player's path. The tests run in name order, and each relies on the screen the one before it
 * left, so a new test must take a letter that fits the sequence. Emulator messages are collected
 * so the tests can check which URLs the MIDlet asked to open.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import unnamed.AdCallbacks;
import unnamed.AdLoader;

/**
 * Jobs 2, 3, 10 and 11 against the ad-server stand-in: the opening ad, the ads page, the banners
 * and the exit. The steps follow one another as a player takes them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTest {

    private static Process adServer;
    private static int port;
    private static ApplicationMidlet midlet;
    /**
     * Filled by the emulator's message listener; the tests search its text for click URLs.
     */
    private static final Vector messages = new Vector();

    @BeforeClass
    public static void startPhone() throws Exception {
        port = Phone.freePort();
        adServer = Phone.startAdServer(port, false);
        Message.addListener((level, title, text, throwable) -> messages.addElement(text));
        midlet = Phone.start("http://localhost:" + port + "/ad");
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.destroy();
    }

    private static Command command(Displayable screen, String label) throws Exception {
        // The emulator keeps a Displayable's commands private, so they are read by reflection.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object command : (Vector) getCommands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                return (Command) command;
            }
        }
        return null;
    }

    private static Object state() throws Exception {
        // Reads the game screen's state, where, as the tests below expect, 2 is the ads page and 1
        // a running game.
        return Phone.field(Phone.current(midlet), "state");
    }

    @Test
    public void a_openingAdShowsWithClickAndSkip_clickAsksForItsUrlAndGoesToTheAdsPage() throws Exception {
        Phone.await(() -> Phone.current(midlet) instanceof LoadingScreen
                && Phone.field(Phone.current(midlet), "loadedImage") != null);
        LoadingScreen loading = (LoadingScreen) Phone.current(midlet);
        Image ad = (Image) Phone.field(loading, "loadedImage");
        assertEquals(loading.getWidth(), ad.getWidth());
        assertTrue(command(loading, "Skip") != null);
        loading.commandAction(command(loading, "Click"), loading);
        // A click goes on to the ads page and asks for the ad's click URL, which then shows up
        // among the messages.
        Phone.await(() -> Phone.current(midlet) instanceof GameScreen && state().equals(2));
        Phone.await(() -> messages.toString().contains("http://localhost:" + port + "/click?ad=1"));
        // The loading screen drops its image once it has been left.
        assertEquals(null, Phone.field(loading, "loadedImage"));
    }

    @Test
    public void b_anErrorStatusOrBytesThatAreNoImageFailTheLoad() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Answers every path with the three bytes abc, with status 500 on /error and 200
        // elsewhere, so both a bad status and a body that is not an image get tried.
        server.createContext("/", exchange -> {
            boolean error = exchange.getRequestURI().getPath().equals("/error");
            exchange.sendResponseHeaders(error ? 500 : 200, 3);
            exchange.getResponseBody().write("abc".getBytes());
            exchange.close();
        });
        server.start();
        try {
            for (String path : new String[] {"/error", "/text"}) {
                Vector answers = new Vector();
                new AdLoader(midlet, "http://localhost:" + server.getAddress().getPort() + path, 240, 50,
                        new AdCallbacks() {
                            public void onLoaded(Vector v) {
                                answers.addElement("loaded");
                            }

                            public void onLoadFailed() {
                                answers.addElement("failed");
                            }
                        }, "other", "true").start();
                Phone.await(() -> answers.size() > 0);
                // Either case must end in onLoadFailed and never in onLoaded.
                assertEquals(path, "[failed]", answers.toString());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void c_bannerRefreshFillsTheBandsFromTheServer() throws Exception {
        midlet.adData.refresh();
        // Waits for a banner click URL from the ad server, then checks the 240 by 50 band size
        // that was asked for.
        Phone.await(() -> AdData.mainUrl != null && AdData.mainUrl.startsWith("http://localhost:" + port + "/click"));
        assertEquals(AppConfig.width, AdData.mainImage.getWidth());
        assertEquals(50, AdData.sideImage.getHeight());
    }

    @Test
    public void d_fireOnTheAdsPageStartsTheGame() throws Exception {
        GameScreen screen = (GameScreen) Phone.current(midlet);
        // -5 is fire; on the ads page left by the first test, it starts a new game on stage 1.
        screen.keyPressed(-5);
        assertEquals(1, state());
        assertTrue(GameScreen.running);
        assertEquals(1, GameScreen.startLevel);
    }

    @Test
    public void e_withoutSkipNoAdStartsTheGame() throws Exception {
        int noAdPort = Phone.freePort();
        // This server answers with no ad, so startLoading(false) must still lead on to a running
        // game.
        Process noAdServer = Phone.startAdServer(noAdPort, true);
        try {
            ((GameScreen) Phone.current(midlet)).showAds();
            AppConfig.baseUrl = "http://localhost:" + noAdPort + "/ad";
            new LoadingScreen(midlet).startLoading(false);
            Phone.await(() -> state().equals(1) && GameScreen.running);
        } finally {
            noAdServer.destroy();
        }
    }

    @Test
    public void f_tapOnTheExitCornerEndsTheMidlet() throws Exception {
        GameScreen screen = (GameScreen) Phone.current(midlet);
        // The press repaints after the exit, which waits on the ended MIDlet's display.
        Thread tap = new Thread(() -> screen.pointerPressed(AppConfig.width - 1, AppConfig.height - 1));
        tap.setDaemon(true);
        tap.start();
        // The MIDlet counts as ended once the emulator no longer reports it as the current one.
        Phone.await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
