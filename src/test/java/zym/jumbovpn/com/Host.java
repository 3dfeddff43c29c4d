/*
 * serve writes a body to a temp file and restarts FileHost on it. await and settle pump the main
 * looper in 50 ms steps, so answers posted back to the main thread run while the test thread
 * waits.
 */
package zym.jumbovpn.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import webhost.FileHost;

/** Test helpers: the stand-in web host with a given body, and waits on the main looper. */
public final class Host {

    private Host() {
    }

    /** Serves body (null: 404) to the app's requests. */
    public static void serve(String body) throws IOException {
        File file = null;
        if (body != null) {
            file = File.createTempFile("notice", ".json");
            // The file has to outlive this call, because FileHost reads it again on every request;
            // it is deleted when the JVM exits.
            file.deleteOnExit();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        }
        FileHost.start(file);
    }

    /** Runs the main looper until done holds or ten seconds pass; returns done's last answer. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        return run(done, 200);
    }

    /** Runs the main looper for a second and a half, for a request whose answer shows nothing. */
    public static void settle() throws InterruptedException {
        run(() -> false, 30);
    }

    private static boolean run(BooleanSupplier done, int steps) throws InterruptedException {
        // done is checked before each step, so a condition that already holds costs no sleep. 200
        // steps of 50 ms make the ten seconds.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
