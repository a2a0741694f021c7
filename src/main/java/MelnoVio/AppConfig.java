/*
 * Fixes the 240 by 320 layout size and holds the ad server address; baseUrl stays writable so that
 * a test can point it elsewhere before anything loads.
 */
package MelnoVio;

/**
 * The screen size the game is laid out for, and the ad server's address. The address is a setting
 * that points at this machine, where the stand-in from stubs/ listens by default.
 */
public final class AppConfig {

    public static final int width = 240;
    public static final int height = 320;
    public static String baseUrl = "http://localhost:8765/ad";
}
