/*
 * Callback to be told when dragging of a given list row should start.
 */
package zym.jumbovpn.com.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    /**
     * 拖动item时调用
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
