/*
 * A loading dialog built from a fixed layout, with a logo that animates while the dialog is shown,
 * a text label and a red cancel button that closes it. The constructor inflates the layout,
 * centers the window and binds the views. The views must be bound before the cancel button can be
 * styled.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoto.foreign.other.widget.custombtntextview.HasBgButton;
import com.dravanex.calnoto.R;

import util.DensityUtil;

/**
 * Loading progress dialog
 */
public class LoadingDialog extends Dialog {

    private Runnable callback;
    ImageView logoView;
    TextView loadingText;
    HasBgButton cancelButton;

    public LoadingDialog(Context context) {
        super(context, R.style.customProgressDialog);
        setContentView(R.layout.web_progress_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The back key does not close the dialog; the cancel button does.
        this.setCancelable(false);
        bindViews();
        // The cancel button gets a red fill, white text and an 8 dp corner radius.
        cancelButton.applyFillStyle(context.getResources().getColor(R.color.btn_red), Color.WHITE, DensityUtil.dp(8));
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog shareDialog = new LoadingDialog(context);
        return shareDialog;
    }

    public void bindViews() {
        logoView = findViewById(R.id.ProgressLogoIv);
        loadingText = findViewById(R.id.LoadingTv);
        cancelButton = findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
            }
        });
    }

    public void dismissLoading() {
        dismiss();
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public LoadingDialog setCallback(Runnable runnable) {
        callback = runnable;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Starts the animation after super.show(), so every show restarts it on the visible logo.
        logoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
    }
}
