package shared.core.common.ui.widget.slide;

import com.calnoto.foreign.other.widget.itemview.SwipeItemHelper;
import com.calnoto.foreign.other.widget.itemview.SwipeItemView;

/**
 * Keeps the {@link SlideLayout} rows of a list in step (one open at a time, see
 * {@link SwipeItemHelper}) and reports a tap on a row's delete button to its
 * {@link OnSlideListener}.
 */
public class SwipeManager extends SwipeItemHelper {

    /** Hears a tap on the delete button of an open row, with the row and its adapter position. */
    public interface OnSlideListener {
        void onSwipeDelete(SlideLayout slider, int position);
    }

    private OnSlideListener onSlideListener;

    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    /** Slides the open row closed. */
    public void closeCurrent() {
        close();
    }

    @Override
    protected void onDeleteClicked(SwipeItemView view, int position) {
        super.onDeleteClicked(view, position);
        if (onSlideListener != null && view instanceof SlideLayout) {
            onSlideListener.onSwipeDelete((SlideLayout) view, position);
        }
    }
}
