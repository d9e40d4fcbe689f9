package ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe refresh callback that keeps a reference to its owner
 */
public final class RefreshListener implements SwipeRefreshLayout.c_2 {
  public final RefreshOwner owner;

  public RefreshListener(RefreshOwner owner) {
    this.owner = owner;
  }
}
