/*
 * Shows a centered, non-cancelable loading dialog whose logo animates on every show and whose
 * cancel button simply dismisses it. Every dismiss, from the button or from a caller, runs an
 * optional callback after the window closes; the setter returns the dialog for chaining.
 */
package com.calnoto.foreign.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnoto.foreign.other.widget.custombtntextview.HasBgButton;
import com.dravanex.calnoto.R;

import lib.core.app.utils.display.DensityUtils;

public class WebProgress extends Dialog {

    @BindView(R.id.ProgressLogoIv)
    ImageView mProgressLogoIv;
    @BindView(R.id.LoadingTv)
    TextView mLoadingTv;
    @BindView(R.id.cancelBtn)
    HasBgButton mCancelBtn;
    private Runnable dismissCallback;

    public static WebProgress create(Context context) {
        return new WebProgress(context);
    }

    public WebProgress(Context context) {
        super(context, R.style.customProgressDialog);
        setContentView(R.layout.web_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Must follow setContentView so the bound views exist; the button styling below depends on
        // it.
        ButterKnife.bind(this);
        setCancelable(false);
        mCancelBtn.setBgStyle(context.getResources().getColor(R.color.btn_red), Color.WHITE, DensityUtils.dpToPx(8f));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on each call, even if the dialog was already dismissed.
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show, so the animation restarts each time the dialog is shown.
        mProgressLogoIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelBtnClick() {
        this.dismiss();
    }

    /**
     * The stored callback is invoked by dismiss, including from the cancel button.
     */
    public WebProgress setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }
}
