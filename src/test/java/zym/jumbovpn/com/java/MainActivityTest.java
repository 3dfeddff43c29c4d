/*
 * Starts MainActivity against a served notice with version 2 and checks three things. The silent
 * check at creation must end in the update dialog, btnUpdate must start a shown check with a
 * ProgressDialog, and btnSubscription must start Subscription.
 */
package zym.jumbovpn.com.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zym.jumbovpn.com.Host;
import zym.jumbovpn.com.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsASilentCheckAndItsButtonsOpenMembershipAndACheck() throws Exception {
        Host.serve("{\"version\":2,\"title\":\"New build\",\"message\":\"m\",\"link\":\"l\",\"website\":\"w\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // Dismissed so the button's progress dialog becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.btnUpdate).performClick();
        // Read at once, before the looper runs, so only the progress dialog can be there.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        main.findViewById(R.id.btnSubscription).performClick();
        assertEquals(Subscription.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
