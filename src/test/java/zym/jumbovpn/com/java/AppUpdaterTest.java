/*
 * Each test serves a notice through Host, runs checks on a bare Activity and watches dialogs,
 * toasts and started intents on the main looper. A silent check must show nothing unless the
 * served version is newer. A shown check first puts up a ProgressDialog, then replaces it with the
 * update dialog or a toast.
 */
package zym.jumbovpn.com.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zym.jumbovpn.com.Host;
import zym.jumbovpn.com.R;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    // The manifest's versionCode is 1.
    private static final String NEWER = "{\"version\":2,\"title\":\"New build\",\"message\":\"Faster servers\","
            + "\"link\":\"store.example/app\",\"website\":\"example.com/app\"}";
    /**
     * The same notice with version 1, equal to the app's, so no update is offered.
     */
    private static final String EQUAL = NEWER.replace("\"version\":2", "\"version\":1");
    /**
     * Lacks website, so reading the notice is expected to fail with a JSONException that names
     * that key.
     */
    private static final String NO_WEBSITE = "{\"version\":2,\"title\":\"t\",\"message\":\"m\",\"link\":\"l\"}";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newerVersionOpensUpdateDialogWhoseButtonsOpenTheLinks() throws Exception {
        Host.serve(NEWER);
        AppUpdater.checkAppUpdate(activity, true);
        // Checked straight after the call, before any answer could have arrived.
        assertNull("silent: no progress dialog", ShadowDialog.getLatestDialog());
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dismissed so that the next check's dialogs become the latest ones.
        dialog.dismiss();

        AppUpdater.checkAppUpdate(activity, false);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Waits until a different dialog is showing; the progress dialog must be closed by then.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != progress
                && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(progress.isShowing());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New build", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Faster servers", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Not cancelable, so back or a tap outside the dialog cannot close it without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(ShadowToast.getTextOfLatestToast());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The notice's link has no scheme, and the button is expected to open it with https added.
        assertEquals("https://store.example/app", intent.getDataString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button opens the website the same way.
        assertEquals("https://example.com/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Runs a silent check, which must show nothing, then one that is not; returns its toast. */
    private String toastOfSilentThenShownCheck(String notice) throws Exception {
        Host.serve(notice);
        AppUpdater.checkAppUpdate(activity, true);
        Host.settle();
        // A silent check must not toast, whether the version is equal, the notice is broken or the
        // answer is a 404.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        AppUpdater.checkAppUpdate(activity, false);
        // The only dialog is the progress one, so the check is done once the toast is out and that
        // dialog is closed.
        assertTrue(Host.await(() -> ShadowToast.shownToastCount() == 1
                && !ShadowDialog.getLatestDialog().isShowing()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void equalVersionToastsOnlyWhenNotSilent() throws Exception {
        assertEquals("You are on latest version!", toastOfSilentThenShownCheck(EQUAL));
    }

    @Test
    public void brokenNoticeToastsTheJsonErrorOnlyWhenNotSilent() throws Exception {
        String toast = toastOfSilentThenShownCheck(NO_WEBSITE);
        // Expects the exception's own text, class name first.
        assertTrue(toast.startsWith("org.json.JSONException") && toast.contains("website"));
    }

    @Test
    public void noAnswerToastsOnlyWhenNotSilent() throws Exception {
        // A 404 gives a VolleyError without a message; a toast without text throws on a device.
        assertNotNull(toastOfSilentThenShownCheck(null));
    }
}
