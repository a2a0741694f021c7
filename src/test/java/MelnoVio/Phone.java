/*
 * Test helpers around the emulator: they start the MIDlet and wait for it, poll conditions, launch
 * the ad server as a child JVM, and read or write private fields by reflection.
 */
package MelnoVio;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the phone does, and the ad-server
 * stand-in from stubs/. Each test class runs in a JVM of its own, since the emulator's state is
 * static.
 */
final class Phone {

    static ApplicationMidlet start(String baseUrl) throws Exception {
        AppConfig.baseUrl = baseUrl;
        // Keeping RMS in memory keeps scores stored by earlier runs out. The system class loader
        // makes the MIDlet's classes the test's own, so the tests see and set the same statics.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "MelnoVio.ApplicationMidlet"});
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet);
        return (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current(ApplicationMidlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // 100 polls 50 ms apart make up the 5 s named in the failure message.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met within 5 s");
    }

    static int freePort() throws Exception {
        // Binds port 0 to get a free number, then closes the socket so that a server can take that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts java stubs/AdServer.java on the port and waits until it listens. */
    static Process startAdServer(int port, boolean noAd) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the single source file directly with this same JVM; the last argument chooses
        // between ad and no-ad answers.
        Process server = new ProcessBuilder(java, "stubs/AdServer.java", "" + port, noAd ? "noad" : "ad")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its first line. Error output is merged in, so a failed
        // start shows up in the failure message.
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            server.destroy();
            fail("ad server did not start: " + line);
        }
        return server;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
