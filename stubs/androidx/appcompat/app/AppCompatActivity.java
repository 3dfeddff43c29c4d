// Stand-in for AndroidX AppCompat's AppCompatActivity (androidx.appcompat:appcompat is not served here).
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Extends Activity, unlike AppCompat's, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {

    /** Hands the toolbar to the framework's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
