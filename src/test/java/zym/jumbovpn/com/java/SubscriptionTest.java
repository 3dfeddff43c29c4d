package zym.jumbovpn.com.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zym.jumbovpn.com.Host;
import zym.jumbovpn.com.R;
import zym.jumbovpn.com.java.vip.DayAPI;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private Subscription screen;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        screen = Robolectric.buildActivity(Subscription.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAsNonMemberCopiesTheDeviceIdAndOffersContacts() {
        assertEquals("You are not yet a member", text(R.id.sub_info));
        assertEquals("User:\tUnknown", text(R.id.sub_name));
        assertEquals(View.GONE, screen.findViewById(R.id.exp_day).getVisibility());
        assertEquals("a1b2c3d4", text(R.id.dvId));

        screen.findViewById(R.id.imvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1b2c3d4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied success!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.contactBuy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.msg, shadowOf(screen).getNextStartedActivity().getDataString());

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keyCheckAgainstTheStandInHostIsRefused() throws Exception {
        Host.serve(null);
        screen.findViewById(R.id.sub_bt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Host.serve("{\"version\":2}");
        screen.findViewById(R.id.sub_bt).performClick();
        assertTrue(Host.await(() -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot be converted to JSONArray"));
        assertFalse(new DayAPI(screen).hasValidTime());
        assertEquals("You are not yet a member", text(R.id.sub_info));
    }
}
