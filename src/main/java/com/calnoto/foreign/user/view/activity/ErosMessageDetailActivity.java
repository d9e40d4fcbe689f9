/*
 * Shows one friend-request system message and lets the user accept or refuse it. initData takes
 * the message id from the msg_id query parameter of the launching Intent's data URI and asks
 * SystemMessagePresenter to load the sender. The presenter fills the screen through submitForm.
 * Accept and refuse both call markMessageRead with a response code, guarded by canRespond so that
 * at most one response is sent from this screen. Leaving through the back key or the toolbar back
 * action opens the system message list.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;
import app.base.BaseActivity;
import com.calnoto.foreign.measure.widget.HexagonView;
import com.calnoto.foreign.other.image.ImageUtils;
import com.dravanex.calnoto.R;
import app.view.contract.RegisterView;
import app.user.edit.SystemMessagePresenter;
import util.ResourceUtils;

public class ErosMessageDetailActivity extends BaseActivity implements RegisterView {

    HexagonView headIv;

    ImageView sexIv;

    TextView nameTv;

    TextView emailTv;

    Button refuseBtn;

    Button agreeBtn;

    SystemMessagePresenter presenter = new SystemMessagePresenter();

    /**
     * Null until initData finds a data URI, and stays null if the Intent carries none.
     */
    String msgId;

    /**
     * Sends response code 1 for accept. Clearing canRespond first makes any later tap on either
     * button do nothing.
     */
    public void acceptFriendRequest() {
        if (canRespond) {
            canRespond = false;
            Analytics.logEvent(this, "accept_friend_request");
            presenter.markMessageRead(msgId, 1);
        }
    }

    /**
     * Works like accept but sends response code 2.
     */
    public void refuseFriendRequest() {
        if (canRespond) {
            canRespond = false;
            Analytics.logEvent(this, "refuse_friend_request");
            presenter.markMessageRead(msgId, 2);
        }
    }

    @Override
    protected void applyTheme() {
        getToolbar().setTitleColor(Color.WHITE);
        getToolbar().setBackgroundColor(getThemeColor());

        agreeBtn.setBackground(ImageUtils.getStateListDrawable(this, getThemeColor(), Color.WHITE));
        agreeBtn.setTextColor(ImageUtils.getColorStateList(this, Color.WHITE, R.color.color_94aab7));
        refuseBtn.setBackground(ImageUtils.getStateListDrawable(this, Color.WHITE, getThemeColor()));
        refuseBtn.setTextColor(ImageUtils.getColorStateList(this, R.color.color_94aab7, Color.WHITE));
    }

    /**
     * Presenter callback with the sender's details. A sex of 1 picks the male gender icon; any
     * other value picks the female one.
     */
    @Override
    public void submitForm(String avatar, String email, String nickname, int sex) {
        emailTv.setText(email);
        nameTv.setText(nickname);
        if (sex == 1) {
            sexIv.setBackgroundResource(R.drawable.gender_man_button);
        } else {
            sexIv.setBackgroundResource(R.drawable.gender_woman_button);
        }

        // Without an avatar URL a default picture is used: male for 1, female for 0. Any other sex
        // value leaves strId at 0.
        if (avatar != null && ResourceUtils.isNotEmpty(avatar)) {
            ImageUtils.displayImage(avatar, headIv);
        } else {
            int strId = 0;
            if (sex == 1) {
                strId = R.drawable.avatar_man;
            } else if (sex == 0) {
                strId = R.drawable.avatar_woman;
            }
            headIv.setImageResource(strId);
        }
    }

    @Override
    public void bindViews() {
        headIv = (HexagonView) findViewById(R.id.userHeadIv);
        sexIv = (ImageView) findViewById(R.id.userSexIv);
        nameTv = (TextView) findViewById(R.id.userNameTv);
        emailTv = (TextView) findViewById(R.id.userEmailTv);

        refuseBtn = (Button) findViewById(R.id.refuseBtn);
        agreeBtn = (Button) findViewById(R.id.agreeBtn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErosMessageDetailActivity.this.acceptFriendRequest();
            }
        });
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErosMessageDetailActivity.this.refuseFriendRequest();
            }
        });
    }

    /**
     * On back, finishes this screen and opens the message list, then still passes the key on to
     * the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(ErosSystemMessageActivity.createIntent(getContext()));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts true and is cleared only by the first accept or refuse tap.
     */
    boolean canRespond = true;

    @Override
    protected int getLayoutId() {
        return R.layout.message_detail_activity;
    }

    @Override
    protected void initData() {
        presenter.attachView(this);
        getToolbar().setTitle(getContext().getResources().getString(R.string.messageCenter_messageDetail), 0)
                .setBackListener(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(ErosSystemMessageActivity.createIntent(getContext()));
                        finish();
                    }
                });

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // Without a data URI the sender is never requested.
            if (uri == null) return;
            msgId = uri.getQueryParameter("msg_id");

            presenter.loadUserInfo(msgId);
        }
    }
}
