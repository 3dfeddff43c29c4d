/*
 * Tests SimpleItemTouchHelperCallback by calling its methods directly. The adapter and every
 * holder append to log, so each test checks which callbacks fired and in what order. holder()
 * creates and binds a holder, so it carries both a view type and a position.
 */
package zym.jumbovpn.com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calls the callback as ItemTouchHelper would during a drag or a swipe. */
@RunWith(RobolectricTestRunner.class)
public class SimpleItemTouchHelperCallbackTest {

    /**
     * Shared by the adapter and holder callbacks; JUnit makes a new instance per test, so each
     * test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();
    private final RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
    private final SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(new ItemTouchHelperAdapter() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            log.add("move " + fromPosition + ">" + toPosition);
            // Always reports success, so onMove's result depends only on the callback's own check.
            return true;
        }

        @Override
        public void onItemMoveCompleted() {
            log.add("completed");
        }

        @Override
        public void onItemDismiss(int position) {
            log.add("dismiss " + position);
        }
    });

    private class Holder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            log.add("selected");
        }

        @Override
        public void onItemClear() {
            log.add("clear");
        }
    }

    private final RecyclerView.Adapter<Holder> items = new RecyclerView.Adapter<Holder>() {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new View(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
        }
    };

    /**
     * Creation sets the view type and binding sets the position: the two values a holder exposes
     * through getItemViewType and getBindingAdapterPosition.
     */
    private Holder holder(int viewType, int position) {
        Holder holder = items.createViewHolder(list, viewType);
        items.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void gridsDragFourWaysAndOtherListsDragVertically() {
        // With a GridLayoutManager, the callback is expected to allow drag in all four directions
        // and no swipe.
        list.setLayoutManager(new GridLayoutManager(list.getContext(), 2));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.UP
                | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN, 0), callback.getMovementFlags(list, holder(0, 0)));

        // With any other layout manager, drag is expected up and down only, and swipe to start or
        // end.
        list.setLayoutManager(new RecyclerView.LayoutManager() {
        });
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END), callback.getMovementFlags(list, holder(0, 0)));
    }

    @Test
    public void movesOnlyAmongOneViewTypeAndSwipeDismisses() {
        // Both holders have view type 1, so the move is expected to reach the adapter as positions
        // 1 to 3.
        assertTrue(callback.onMove(list, holder(1, 1), holder(1, 3)));
        // The view types differ (1 and 2), so the move is refused, and the log below shows the
        // adapter never saw it.
        assertFalse(callback.onMove(list, holder(1, 1), holder(2, 3)));
        callback.onSwiped(holder(1, 2), ItemTouchHelper.START);
        assertEquals(List.of("move 1>3", "dismiss 2"), log);
    }

    @Test
    public void dragAndSwipeMoveTheItemAndClearViewPutsItBack() {
        Holder holder = holder(0, 0);
        View item = holder.itemView;
        // Gives the view a width of 200. The swipe of -50 below then expects alpha 0.75, which
        // matches 1 - 50/200.
        item.layout(0, 0, 200, 40);
        Canvas canvas = new Canvas();

        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG);
        // During a drag, the view must follow the finger exactly and keep full alpha.
        callback.onChildDraw(canvas, list, holder, 10f, 30f, ItemTouchHelper.ACTION_STATE_DRAG, true);
        assertEquals(10f, item.getTranslationX(), 0f);
        assertEquals(30f, item.getTranslationY(), 0f);
        assertEquals(1f, item.getAlpha(), 0f);

        callback.onChildDraw(canvas, list, holder, -50f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(-50f, item.getTranslationX(), 0f);
        assertEquals(0.75f, item.getAlpha(), 0.001f);

        // Going back to idle passes a null holder. The log must then read selected, completed,
        // clear: the drag start reached the holder, and the end reached the adapter before the
        // holder was cleared.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        // clearView must undo both translations and the fade.
        callback.clearView(list, holder);
        assertEquals(0f, item.getTranslationX(), 0f);
        assertEquals(0f, item.getTranslationY(), 0f);
        assertEquals(1f, item.getAlpha(), 0f);
        assertEquals(List.of("selected", "completed", "clear"), log);
    }
}
