/*
 * Lets the user type an address, checks only that it is not empty, and hands the text to the
 * presenter, which is created with the activity and attached to it in setupViews. applyTheme and
 * setupViews both use the views found in bindViews, so they rely on bindViews having run first.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

import analytics.Analytics;
import app.base.BaseActivity;
import app.user.edit.FeedbackPresenter;
import app.view.contract.BaseView;
import util.ResourceUtils;
import toast.ToastUtils;
import app.user2.UserSession;

/**
 * Sends a remote-family request, a friend request to the email entered, through FeedbackPresenter.
 */
public class ErosAddRemoteFamilyActivity extends BaseActivity implements BaseView {

    EditTextWithClear remoteEdit;

    TextView infoText;

    Button confirmButton;

    FeedbackPresenter presenter;

    UserSession helper = UserSession.UserCenterHolder;

    /**
     * Created in the constructor so submitRequest and setupViews always find a presenter, even
     * before it is attached.
     */
    public ErosAddRemoteFamilyActivity() {
        presenter = new FeedbackPresenter();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ErosAddRemoteFamilyActivity.class);
    }

    /**
     * The text is not trimmed here; on empty input the toast reuses the hint's resource without
     * the app name filled in.
     */
    public void submitRequest() {
        String content = remoteEdit.getText().toString();
        if (ResourceUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext(),R.string.AddNewUserViewController_text1);
            return;
        }
        presenter.sendFeedback(content);
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setTitleColor(Color.WHITE);
        getTitleBar().setBackgroundColor(getThemeColor());
        // The button's background and text colours come from state lists built from the theme
        // colour and white.
        confirmButton.setBackground(ImageUtils.getStateListDrawable(this,getThemeColor(),0xffffffff));
        confirmButton.setTextColor(ImageUtils.getColorStateList(this,0xffffffff, R.color.color_94aab7));
    }

    @Override
    public void bindViews() {
        remoteEdit = (EditTextWithClear) findViewById(R.id.add_user_remoteEt);
        infoText = (TextView) findViewById(R.id.add_user_remote_infoTv);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRequest();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_remote_family_activity;
    }

    @Override
    protected void setupViews() {
        // The resource is a format string; if formatting throws, the unformatted text is kept as
        // the hint.
        String hintText = getResources().getString(R.string.AddNewUserViewController_text1);
        try{
            hintText =  String.format(hintText, getResources().getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteEdit.setHint(hintText);
        // Attaching here lets presenter results reach this activity as its BaseView.
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.MyViewController_addRemoteFamily), 0);
        infoText.setText(ResourceUtils.getStyledString(this,R.string.AddNewUserViewController_text3));
        // The event is logged every time setupViews runs.
        Analytics.logEvent(this, "send_friend_request");
    }
}
