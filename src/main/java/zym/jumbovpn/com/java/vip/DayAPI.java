/*
 * addRewardTime moves one shared deadline forward, while hasValidTime and start compare it with
 * the wall clock on every call, so any DayAPI on the same Context sees the same time. start drives
 * a one-second CountDownTimer that writes the remaining time into a TextView and calls the
 * listener once it runs out. The timer field holds only the latest countdown.
 */
package zym.jumbovpn.com.java.vip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The membership clock. Member time is kept as an end time in SharedPreferences, so it survives
 * restarts; only addRewardTime gives it.
 */
public class DayAPI {

    public interface TimeoutListener {
        void LimitReached();
    }

    private static final String PREFS = "DayAPI";
    private static final String END_TIME = "endTime";

    private final SharedPreferences prefs;
    private CountDownTimer timer;

    public DayAPI(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Adds millis to the member time, counted from now when none is left. */
    public void addRewardTime(long millis) {
        // A missing or past end time (the default is 0) is replaced by now, so expired time never
        // eats into the reward. One hour added after expiry ends at now plus one hour, and two
        // hours added back to back end at now plus two.
        long end = Math.max(prefs.getLong(END_TIME, 0), System.currentTimeMillis());
        prefs.edit().putLong(END_TIME, end + millis).apply();
    }

    public boolean hasValidTime() {
        return timeLeft() > 0;
    }

    /**
     * (Re)starts the countdown that shows the time left in view once a second. When no time is
     * left, at once if none was left to begin with, it stops and calls listener.LimitReached().
     */
    public void start(final TextView view, final TimeoutListener listener) {
        // Cancelling first keeps a restart from leaving two timers writing into views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        long left = timeLeft();
        if (left <= 0) {
            listener.LimitReached();
            return;
        }
        view.setText(format(left));
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timer = null;
                view.setText(format(0));
                listener.LimitReached();
            }
        }.start();
    }

    public boolean isRunning() {
        return timer != null;
    }

    private long timeLeft() {
        return prefs.getLong(END_TIME, 0) - System.currentTimeMillis();
    }

    /**
     * Prints whole days, then the remainders of hours, minutes and seconds. For example, 7,199,000
     * ms is 7199 s and prints as 0d 01h 59m 59s.
     */
    private static String format(long millis) {
        return String.format(Locale.US, "%dd %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toDays(millis),
                TimeUnit.MILLISECONDS.toHours(millis) % 24, TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }
}
