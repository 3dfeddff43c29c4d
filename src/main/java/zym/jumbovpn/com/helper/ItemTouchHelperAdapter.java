/*
 * Callbacks through which a touch helper reports item moves, move completion and dismissals.
 */
package zym.jumbovpn.com.helper;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemMoveCompleted();

    void onItemDismiss(int position);
}
