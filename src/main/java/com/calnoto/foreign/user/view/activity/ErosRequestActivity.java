/*
 * Shows a dialog-style screen with text from the intent and a cancel and a confirm button. Confirm
 * acts on the key_type extra: it syncs measurements and returns to the main screen, sends a local
 * broadcast chosen by key_code, opens the system message list, or opens a MessageModel built from
 * the host, path and id extras, falling back to the message list. Both buttons are disabled when
 * tapped and enabled again in onResume, which stops repeated taps.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.model.MessageModel;
import com.dravanex.calnoto.R;

import app.base.BaseActivity;
import app.ble3.Logger;
import drawable.ShapeDrawableFactory;
import app.user2.UserSession;
import util.DensityUtil;
import app.user.edit.SettingsPresenter;
import ma.MeasureHelper;
import app.view.contract.HistoryView;

public class ErosRequestActivity extends BaseActivity implements HistoryView {


    private TextView contentTv;
    private Button cancelBtn;
    private Button confirmBtn;
    private LinearLayout buttonBar;
    private RelativeLayout rootRl;

    private String host;
    private String path;
    private String requestType;
    private long messageId;
    private String content;
    private String code;
    private MessageModel message;

    /**
     * Created with the field, so it exists before initData attaches this activity as its view.
     */
    private SettingsPresenter presenter = new SettingsPresenter();

    /**
     * key_code is not set here, so code stays null for this route and a wifi_api confirm sends the
     * unknown-measure broadcast.
     */
    public static Intent newIntent(Context context, String data, String host, String path, Long messageId, String type) {
        return new Intent(context, ErosRequestActivity.class)
                .putExtra("key_data", data)
                .putExtra("key_host", host)
                .putExtra("key_path", path)
                .putExtra("key_id", messageId)
                .putExtra("key_type", type);
    }

    public void onCancelClick() {
        finish();
        cancelBtn.setEnabled(false);
    }


    public void onConfirmClick() {
        confirmBtn.setEnabled(false);
        // The null checks send a null or unrecognised type to the last branch, which tries to open
        // the message itself.
        if (requestType != null && requestType.equals("measurement")) {
            MeasureHelper.syncMeasurements(getContext(), UserSession.UserCenterHolder.getCurrentUser().userId);
            Intent intent = ErosMainActivity.createClearTabIntent(this, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openActivity(intent);
        } else if (requestType != null && requestType.equals("wifi_api")) {
            // Only a code of exactly "measurement" sends the known-measure broadcast;
            // unknown_measurement, any other code and null all send the unknown-measure one.
            if ("measurement".equals(code)) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_known_measure"));

            } else if ("unknown_measurement".equals(code)) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_unknown_measure"));

            } else {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_unknown_measure"));
            }
        } else if (requestType != null && requestType.equals("message")) {
            startActivity(ErosSystemMessageActivity.createIntent(getContext()));
        } else {
            // When openMessage returns false the message could not be opened directly, so the
            // system message list is shown instead.
            if (!message.openMessage(this)) {
                startActivity(ErosSystemMessageActivity.createIntent(getContext()));
            }
        }
        // Every branch ends by closing this screen.
        finish();
    }

    @Override
    protected void applyTheme() {
        // Cancel gets a white fill with a 1 dp theme-coloured outline and 5 dp corners; confirm
        // gets a solid theme fill with the same corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xffffffff); // 前设置背景颜色

        gd.setStroke(DensityUtil.dpToPx(1.0F), getThemeColor());
        gd.setCornerRadius(DensityUtil.dpToPx(5.0F));
        cancelBtn.setBackground(gd);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(getThemeColor()); // 前设置背景颜色

        gd1.setCornerRadius(DensityUtil.dpToPx(5.0F));
        confirmBtn.setBackground(gd1);


    }

    @Override
    public void bindViews() {
        contentTv = (TextView) findViewById(R.id.contentTv);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
        rootRl = (RelativeLayout) findViewById(R.id.root_rl);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-enables the buttons that the click handlers disabled, once the screen is shown again.
        cancelBtn.setEnabled(true);
        confirmBtn.setEnabled(true);
        super.onResume();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra("key_data");
            host = intent.getStringExtra("key_host");
            path = intent.getStringExtra("key_path");
            requestType = intent.getStringExtra("key_type");
            code = intent.getStringExtra("key_code");
            Logger.logDebug("dev_log", requestType);
            Logger.logDebug("dev_log", code);
            // Defaults to 0 when no id was passed.
            messageId = intent.getLongExtra("key_id", 0);
        }
        // Built even when the intent was null, so the fallback in onConfirmClick always has an
        // object, with a null path and category in that case.
        message = new MessageModel();
        message.path = path;
        message.category = host;
        message.messageId = messageId;
        //前设置圆角大小

        rootRl.setBackground(ShapeDrawableFactory.createRoundRect(0xffffffff, 30, 30, 30, 30));
        // Both buttons get a theme background here as well as in applyTheme, and whichever of the
        // two runs later decides what is shown.
        cancelBtn.setBackground(ShapeDrawableFactory.createThemeBackground(getThemeColor()));
        confirmBtn.setBackground(ShapeDrawableFactory.createThemeBackground(getThemeColor()));
        cancelBtn.setText(getContext().getResources().getString(R.string.cancel));
        confirmBtn.setText(getContext().getResources().getString(R.string.messageCenter_look));
        contentTv.setText(content);
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.request_dialog_activity;
    }

}
