/*
 * Tests the Subscription screen with ANDROID_ID fixed. Member time comes from DayAPI's shared end
 * time, and the user name comes from the screen's own preferences under saveResult. A test seeds
 * both before open builds the activity, so the first render sees them. The key check runs against
 * FileHost, which never returns an array, so it can only fail.
 */
package zym.jumbovpn.com.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zym.jumbovpn.com.Host;
import zym.jumbovpn.com.R;
import zym.jumbovpn.com.java.vip.DayAPI;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private Subscription screen;

    @Before
    public void setUp() {
        // Fixed so that the device ID shown and copied can be compared.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    private void open() {
        screen = Robolectric.buildActivity(Subscription.class).setup().get();
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    @Test
    public void opensAsNonMemberAndBackFinishes() {
        open();
        assertEquals("You are not yet a member", text(R.id.sub_info));
        assertEquals(Color.RED, view(R.id.sub_info).getCurrentTextColor());
        assertEquals("User:\tUnknown", text(R.id.sub_name));
        assertEquals(View.GONE, view(R.id.exp_day).getVisibility());
        assertEquals("a1b2c3d4", text(R.id.dvId));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // Clicks every ImageButton in the toolbar, including its navigation button; that click
        // must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void memberTimeCountsDownUntilTheLimitIsReached() {
        // Activity.getPreferences names its file after the activity's class name relative to the
        // app package, which gives java.Subscription. So this is the same store the test reads
        // back through screen.getPreferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("java.Subscription", Context.MODE_PRIVATE)
                .edit().putString("saveResult", "Ann").commit();
        // Five seconds of member time from now, on the preferences that Subscription reads.
        new DayAPI(RuntimeEnvironment.getApplication()).addRewardTime(5000);
        open();
        // Only five seconds were added, so the expiry date is today.
        assertEquals("Expires on:\t" + LocalDate.now(), text(R.id.exp_day));
        assertEquals(View.VISIBLE, view(R.id.exp_day).getVisibility());
        assertEquals("Congratulations!You are a Member ✅", text(R.id.sub_info));
        assertEquals("User:\tAnn", text(R.id.sub_name));
        String first = text(R.id.sub_day);
        // Two seconds of looper time must change the countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(first, text(R.id.sub_day));

        // Five more seconds run past the limit. The timer finishes and shows zero, and the screen
        // must fall back to non-member, with the stored name reset to Unknown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0d 00h 00m 00s", text(R.id.sub_day));
        assertEquals("You are not yet a member", text(R.id.sub_info));
        assertEquals(Color.RED, view(R.id.sub_info).getCurrentTextColor());
        assertEquals("User:\tUnknown", text(R.id.sub_name));
        assertEquals("Unknown", screen.getPreferences(Context.MODE_PRIVATE).getString("saveResult", null));
    }

    @Test
    public void copiesTheDeviceIdAndContactButtonsOpenTheirLinks() {
        open();
        screen.findViewById(R.id.imvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3d4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied success!", ShadowToast.getTextOfLatestToast());

        // Positive must open messengerLink and negative facebookLink; the dialog is reopened for
        // each.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
        String[] links = {screen.messengerLink, screen.facebookLink};
        for (int i = 0; i < 2; i++) {
            view(R.id.contactBuy).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(dialog).getMessage().toString().isEmpty());
            dialog.getButton(buttons[i]).performClick();
            // Lets the work posted by the click run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(links[i], started.getDataString());
        }
    }

    @Test
    public void keyCheckAgainstTheStandInHostIsRefused() throws Exception {
        open();
        // The first check gets a 404: a toast must appear and the progress dialog must close.
        Host.serve(null);
        view(R.id.sub_bt).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Checking...", shadowOf(progress).getMessage().toString());
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(progress.isShowing());

        // An object where the check expects an array, so parsing must fail, and the second toast
        // names the JSONArray conversion.
        Host.serve("{\"version\":2}");
        view(R.id.sub_bt).performClick();
        assertTrue(Host.await(() -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot be converted to JSONArray"));
        // A refused key must neither grant time nor change the member text.
        assertFalse(new DayAPI(screen).hasValidTime());
        assertEquals("You are not yet a member", text(R.id.sub_info));
    }
}
