// Stand-in for AndroidX AppCompat's Toolbar (androidx.appcompat:appcompat is not served here):
// the framework's Toolbar, which layouts can inflate.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework Toolbar, unlike AppCompat's, which extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
