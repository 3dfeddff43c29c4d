// Stand-in for AndroidX RecyclerView (androidx.recyclerview:recyclerview is not served here): holds a
// layout manager and gives holders their view type and position; it lays out and scrolls nothing.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private LayoutManager mLayout;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * Places no children, unlike the library's, which lays them out through its layout manager.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            // Accepts a null itemView, unlike the library, which throws IllegalArgumentException.
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final int getBindingAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }
    }
}
