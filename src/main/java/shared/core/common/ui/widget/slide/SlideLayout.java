package shared.core.common.ui.widget.slide;

import android.content.Context;
import android.util.AttributeSet;

import com.calnoto.foreign.other.widget.itemview.SwipeItemView;

/**
 * A list row that slides left to show a delete button; the same row as {@link SwipeItemView},
 * under the name the account and message lists use. Its helper is a {@link SwipeManager}.
 */
public class SlideLayout extends SwipeItemView {

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
