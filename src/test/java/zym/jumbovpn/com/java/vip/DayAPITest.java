package zym.jumbovpn.com.java.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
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
        api.addRewardTime(TimeUnit.HOURS.toMillis(1));

        DayAPI later = new DayAPI(context);
        assertTrue(later.hasValidTime());
        later.start(view, reached::incrementAndGet);
        assertTrue(view.getText().toString().startsWith("0d 01h 59m"));
    }

    @Test
    public void countdownShowsTimeLeftUntilTheLimitIsReached() {
        DayAPI api = new DayAPI(context);
        api.addRewardTime(TimeUnit.SECONDS.toMillis(90));
        api.start(view, reached::incrementAndGet);
        assertTrue(api.isRunning());
        assertTrue(view.getText().toString().startsWith("0d 00h 01m"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(api.isRunning());
        assertTrue(view.getText().toString().matches("0d 00h 00m (49|50)s"));
        assertEquals(0, reached.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(api.isRunning());
        assertEquals("0d 00h 00m 00s", view.getText().toString());
        assertEquals(1, reached.get());
    }
}
