/*
 * Order matters here: FileHost is started before the activity, so the request made at launch
 * reaches it. The screen is read only after the main looper has run until a dialog exists or ten
 * seconds pass. print walks the view tree depth first and reports every shown TextView that has
 * text, tagged with where it was found.
 */
package zym.jumbovpn.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import webhost.FileHost;

/**
 * The app's start, not a test: runs the app in its host, Robolectric, in front of the stand-in web
 * host, which serves stubs/notice.json or the file that -Dnotice names. It launches the manifest's
 * launcher activity, lets its silent update check answer, prints the texts that the screen and any
 * open dialog show and writes the screen to target/screen.png.
 * Run: mvn -q test -Dtest=AppStart [-Dnotice=path/to/notice.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dnotice this serves stubs/notice.json, resolved against the working directory.
        FileHost.start(new File(System.getProperty("notice", "stubs/notice.json")));
        Context context = RuntimeEnvironment.getApplication();
        // Takes the launcher activity from the manifest rather than naming a class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Any dialog ends the wait. With none, this waits the full ten seconds and goes on anyway,
        // since the result is ignored.
        Host.await(() -> ShadowDialog.getLatestDialog() != null);

        View screen = activity.getWindow().getDecorView();
        print("screen", screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing keeps closed dialogs out of the
        // output.
        if (dialog != null && dialog.isShowing()) {
            print("dialog", dialog.getWindow().getDecorView());
        }
        // Uses the size from the last layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(String where, View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(where + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(where, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
