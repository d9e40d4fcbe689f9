/*
 * View contract for showing a toast, exposing its Context and dismissing itself.
 */
package app.view.contract;

import android.content.Context;

public interface ContextView {

    void showToast(String toast);

    Context getContext();

    void dismiss();
}
