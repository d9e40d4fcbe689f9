/*
 * Swaps other views into the slot one view occupies in its parent, keeping that slot's layout
 * params, and can put the original back. The parent and index are captured lazily on the first
 * setContent call, so the original view must be attached, or reachable from the root content view,
 * by then.
 */
package ui.placeholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Description：在原视图所在父布局的位置上替换显示其他视图
 */
public class StatusContainer {

    private View view;

    private ViewGroup parentGroup;
    private ViewGroup.LayoutParams originalLayoutParams;
    private int index;

    private View currentView;

    public StatusContainer(View content) {
        this.view = content;
    }

    /**
     * If the view has no parent, the window's content view stands in; when the view is not among
     * its children the index stays 0.
     */
    private void capturePlacement() {
        originalLayoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            parentGroup = (ViewGroup) view.getParent();
        } else {
            parentGroup = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        int count = parentGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            if (view == parentGroup.getChildAt(i)) {
                index = i;
                break;
            }
        }
        currentView = view;
    }

    public View inflate2(int layoutId) {
        // Inflated with no parent, so the view is detached and ready to pass to show.
        View newContentView = LayoutInflater.from(view.getContext()).inflate(layoutId, null);
        return newContentView;
    }

    /** Inflates a layout to show in the original view's place. */
    public View inflate(int layoutId) {
        return inflate2(layoutId);
    }

    public void restore() {
        setContent(view);
    }

    /** Shows a view in the original view's place. */
    public void show(View newContent) {
        setContent(newContent);
    }

    /** Puts the original view back. */
    public void clear() {
        restore();
    }

    public void setContent(View newContent) {
        if (parentGroup == null) {
            capturePlacement();
        }
        currentView = newContent;
        // Re-showing the view already in the slot does nothing; otherwise the new view leaves any
        // previous parent before replacing the slot's child.
        if (parentGroup.getChildAt(index) != newContent) {
            ViewParent newParent = newContent.getParent();
            if (newParent != null)
                ((ViewGroup) newParent).removeView(newContent);
            parentGroup.removeViewAt(index);
            parentGroup.addView(newContent, index, originalLayoutParams);
        }
    }
}
