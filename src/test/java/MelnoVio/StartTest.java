/*
 * Drives the midlet against a local socket that accepts the ad request but never answers. It
 * checks that the loading screen advances its dots, then breaks the connection and checks that the
 * game screen takes over and the dots freeze.
 */
package MelnoVio;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Job 1: the loading screen while the opening ad loads, and the hand-off when the server fails.
 */
public class StartTest {

    @Test
    public void loadingScreenCyclesItsDotsUntilTheAdServerFailsThenShowsTheAdsPage() throws Exception {
        // A server that takes the request and answers nothing, until it is closed.
        try (ServerSocket silent = new ServerSocket(0)) {
            ApplicationMidlet midlet = Phone.start("http://localhost:" + silent.getLocalPort() + "/ad");
            // accept blocks until the phone has connected, so the loading screen is awaited while
            // the request is known to be pending.
            Socket request = silent.accept();
            Phone.await(() -> Phone.current(midlet) instanceof LoadingScreen);
            LoadingScreen loading = (LoadingScreen) Phone.current(midlet);
            Phone.await(() -> loading.dotIndex >= 2);
            // The phone's HTTP client tries a GET once more when the answer breaks off.
            silent.close();
            request.close();
            Phone.await(() -> Phone.current(midlet) instanceof GameScreen);
            GameScreen screen = (GameScreen) Phone.current(midlet);
            Phone.await(() -> Phone.field(screen, "state").equals(2));
            int dots = loading.dotIndex;
            // 700 ms gives the dot timer time to tick if it were still running, so dotIndex must
            // still equal the value read just before.
            Thread.sleep(700);
            assertTrue("the dots stop once the loading has ended", loading.dotIndex == dots);
        }
    }
}
