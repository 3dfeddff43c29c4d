/*
 * Checks that time added through one DayAPI adds up and is seen by a new instance on the same
 * Context, and that start shows it at once.
 */
package zym.jumbovpn.com.java.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DayAPITest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView view = new TextView(context);
    private final AtomicInteger reached = new AtomicInteger();

    @Test
    public void addedTimeAddsUpAndSurvivesANewInstance() {
        DayAPI api = new DayAPI(context);
        assertFalse(api.hasValidTime());
        api.addRewardTime(TimeUnit.HOURS.toMillis(1));
        // The second hour stacks on the first, because the end time is still in the future.
        api.addRewardTime(TimeUnit.HOURS.toMillis(1));

        DayAPI later = new DayAPI(context);
        assertTrue(later.hasValidTime());
        later.start(view, reached::incrementAndGet);
        // Two hours minus the few milliseconds that have passed print as 0d 01h 59m, not 02h.
        assertTrue(view.getText().toString().startsWith("0d 01h 59m"));
    }
}
