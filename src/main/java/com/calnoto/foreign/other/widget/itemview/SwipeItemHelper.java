package com.calnoto.foreign.other.widget.itemview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the rows of a list that slide open ({@link SwipeItemView}) in step: only one row is open
 * at a time (a row that starts sliding closes the one open before), a touch elsewhere in the list
 * closes the open row (when the helper is added as the list's item touch listener), and a tap on
 * a row's delete button goes to the {@link SwipeListener} with the row and its adapter position.
 */
public class SwipeItemHelper implements SwipeItemView.SlideStateListener, RecyclerView.OnItemTouchListener {

    /**
     * Hears a tap on the delete button of an open row, with the row and its adapter position (-1
     * when the row is not in a RecyclerView). The screens name this event differently; the helper
     * calls every name, and a listener overrides the one it uses.
     */
    public interface SwipeListener {
        default void confirmDelete(SwipeItemView view, int position) {
        }

        default void onSlideDelete(SwipeItemView view, int position) {
        }

        default void onDeleteAlarm(SwipeItemView view, int position) {
        }

        default void onSlideMenuClick(SwipeItemView view, int position) {
        }
    }

    private SwipeListener swipeListener;
    private SwipeItemView openItem;

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    /** Same as {@link #setSwipeListener(SwipeListener)}. */
    public void setListener(SwipeListener listener) {
        setSwipeListener(listener);
    }

    // ---- closing ----

    /** Slides the open row closed. */
    public void close() {
        if (openItem != null) {
            openItem.close();
        }
    }

    /** Same as {@link #close()}. */
    public void closeAll() {
        close();
    }

    /** Same as {@link #close()}. */
    public void closeOpenItem() {
        close();
    }

    /**
     * Closes the open row at once and forgets it; for when the rows are about to change (an item
     * removed).
     */
    public void reset() {
        if (openItem != null) {
            openItem.reset();
        }
        openItem = null;
    }

    /** Same as {@link #reset()}. */
    public void resetSwipeState() {
        reset();
    }

    // ---- rows ----

    @Override
    public void onSlideStart(SwipeItemView view) {
        if (openItem != null && openItem != view) {
            openItem.close();
        }
    }

    @Override
    public void onOpened(SwipeItemView view) {
        if (openItem != null && openItem != view) {
            openItem.close();
        }
        openItem = view;
    }

    @Override
    public void onClosed(SwipeItemView view) {
        if (openItem == view) {
            openItem = null;
        }
    }

    @Override
    public void onMenuClick(SwipeItemView view) {
        onDeleteClicked(view, adapterPosition(view));
    }

    /** Tells the listener that the delete button of view was tapped. */
    protected void onDeleteClicked(SwipeItemView view, int position) {
        if (swipeListener != null) {
            swipeListener.confirmDelete(view, position);
            swipeListener.onSlideDelete(view, position);
            swipeListener.onDeleteAlarm(view, position);
            swipeListener.onSlideMenuClick(view, position);
        }
    }

    private static int adapterPosition(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof RecyclerView) {
            return ((RecyclerView) parent).getChildAdapterPosition(child);
        }
        return -1;
    }

    // ---- list touches ----

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || openItem == null) {
            return false;
        }
        // A touch outside the open row closes it and is used up, so it does not also click another
        // row or start a scroll.
        if (isInside(openItem, recyclerView, event)) {
            return false;
        }
        openItem.close();
        return true;
    }

    private static boolean isInside(View item, RecyclerView list, MotionEvent event) {
        int[] listLocation = new int[2];
        int[] itemLocation = new int[2];
        list.getLocationInWindow(listLocation);
        item.getLocationInWindow(itemLocation);
        float x = event.getX() + listLocation[0];
        float y = event.getY() + listLocation[1];
        return x >= itemLocation[0] && x < itemLocation[0] + item.getWidth()
                && y >= itemLocation[1] && y < itemLocation[1] + item.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Only the touch that closed the open row comes here; it is ignored.
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
