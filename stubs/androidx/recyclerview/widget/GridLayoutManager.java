// Stand-in for AndroidX RecyclerView's GridLayoutManager (androidx.recyclerview:recyclerview is not
// served here): it marks a grid; it lays out nothing.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Ignores both arguments, unlike the library's, which keeps spanCount.
     */
    public GridLayoutManager(Context context, int spanCount) {
    }
}
