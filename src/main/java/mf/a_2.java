package mf;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A pull-to-refresh handler under the short names the screens use: {@link #a} when a refresh
 * begins, {@link #b} whether the content may be pulled to refresh now.
 */
public interface a_2 extends PtrHandler {

    void a(PtrFrameLayout frame);

    boolean b(PtrFrameLayout frame, View content, View header);

    @Override
    default void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }

    @Override
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return b(frame, content, header);
    }
}
