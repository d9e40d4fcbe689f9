/*
 * Collects a feedback message, a contact email and optional pictures from a user who is not signed
 * in, and submits them through FeedbackPresenter2. newIntent stores a send-to type in the
 * "SEND_TO_TYPE" extra, which initData reads back (0 when absent) and passes on with each
 * submission. initData wires a PhotoSelector into the picture grid, routes its permission checks
 * through PermissionUtils, and limits the message to 500 characters with a live counter. The send
 * button runs sendFeedBack, which validates and then calls the presenter; this screen reacts to
 * the presenter's showEmptyState by toasting and closing. initTitleBar styles sendBtn, so
 * initViews must have bound it first.
 */
package com.calnoto.foreign.system.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity2;
import analytics.Analytics;
import app.model.FeedbackView;
import app.permission.PermissionState;
import app.permission.PermissionUtils;
import app.settings.FeedbackPresenter2;
import controller.PhotoSelector;
import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.other.image.PhotoHandler;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.system.model.FeedBackModel;
import com.dravanex.calnoto.R;
import util.ResourceUtils;
import toast.ToastUtils;
import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class ErosFeedBackNoLoginActivity extends BaseActivity2 implements FeedbackView {

    GridView publishImageGridView;
    EditText contentEdit;
    RelativeLayout editLayout;
    EditTextWithClear emailEdit;
    Button sendBtn;
    TextView wordCountTv;
    /**
     * Target type read from the launching intent and passed unchanged to submitFeedback.
     */
    private int sendType;
    private Activity activity;
    /**
     * Holds the picked images, their upload state and their names, and also serves as the picture
     * grid's adapter.
     */
    PhotoSelector photoSelector;
    FeedbackPresenter2 feedBackPresenter = new FeedbackPresenter2();

    public static Intent newIntent(Context context,int sendToType) {
        Intent intent = new Intent(context,ErosFeedBackNoLoginActivity.class);
        intent.putExtra("SEND_TO_TYPE",sendToType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.no_login_feedback_activity;
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty email,
     * pictures not all uploaded, then empty message. Only when all three pass are the image names
     * joined and the feedback submitted.
     */
    public void sendFeedBack(){

        String email = emailEdit.getText().toString();
        if(TextUtils.isEmpty(email)){
            ToastUtils.showToast(ErosFeedBackNoLoginActivity.this, R.string.feedBack_email_address_prompt);
            return;
        }
        if (!photoSelector.isAllUploaded()){
            ToastUtils.showToast(ErosFeedBackNoLoginActivity.this, R.string.pictures_are_not_upload_success);
            return;
        }
        if(!ResourceUtils.isNotEmpty(contentEdit.getText().toString())) {
            ToastUtils.showTextToast(ErosFeedBackNoLoginActivity.this,
                    ErosFeedBackNoLoginActivity.this.getContext().getResources().getString(R.string.feedback_content_should_not_empty));
            return;
        }

        if (contentEdit.getText().toString().length() >= 0) {
            // Names are joined with commas and no spaces, e.g. ["a.jpg", "b.jpg"] becomes
            // "a.jpg,b.jpg"; a null or empty list gives an empty string.
            StringBuilder imageNameSb = new StringBuilder();
            List<String> nameList = photoSelector.getImageNames();
            if (nameList!=null && nameList.size() > 0) {
                for(int i = 0; i < nameList.size(); i++) {
                    imageNameSb.append(nameList.get(i));
                    if (i < nameList.size() - 1)
                        imageNameSb.append(",");
                }
            }
            feedBackPresenter.submitFeedback(email, contentEdit.getText().toString(), imageNameSb.toString(),sendType);
        }
    }

    @Override
    public void showEmptyState() {
        ToastUtils.showToast(ErosFeedBackNoLoginActivity.this, R.string.FeedBackViewController_sendSuccess);
        finish();
    }

    @Override
    public void showFeedbackList(List<FeedBackModel> feedbackModels) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().applyThemeColor(0xffffffff);
        getTitleBar().setBackgroundColor(getThemeColor());
        sendBtn.setBackground(ImageUtils.getStateListDrawable(this, getThemeColor(), 0xffffffff));
        sendBtn.setTextColor(ImageUtils.getColorStateList(this, 0xffffffff, R.color.color_94aab7));
    }

    @Override
    public void initViews() {
        super.initViews();
        contentEdit = (EditText) findViewById(R.id.editText);
        wordCountTv = (TextView) findViewById(R.id.textNumTv);
        sendBtn = (Button) findViewById(R.id.sendTv);
        editLayout = (RelativeLayout) findViewById(R.id.editRly);
        publishImageGridView = (GridView) findViewById(R.id.publishImageGv);
        emailEdit = (EditTextWithClear) findViewById(R.id.sendEmailAddressEt);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedBack();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled result never reaches the photo selector.
        if(resultCode == 0){
            return;
        }
        photoSelector.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaption(getString(R.string.SystemViewController_feedback), 0);
        // Kept for the permission request below, which takes the activity as a separate argument.
        activity = this;
        Intent intent = getIntent();
        sendType = intent.getIntExtra("SEND_TO_TYPE",0);
        Analytics.logEvent(this, "feed_back_noLogin");
        photoSelector = new PhotoSelector(this, new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {
                return PermissionUtils.INSTANCE.isPermissionGranted(ErosFeedBackNoLoginActivity.this,permission);
            }

            @Override
            public Observable<Boolean> onGetPermission(String permission) {
                // The PermissionState stream is mapped to a plain granted flag, the Boolean the
                // PhotoHandler listener returns.
                return PermissionUtils.INSTANCE.requestPermission(ErosFeedBackNoLoginActivity.this, activity, permission).flatMap(new Func1<PermissionState, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(PermissionState permissionState) {
                        boolean permission = permissionState.isGranted();
                        return Observable.just(permission);
                    }
                });
            }

        }));
        publishImageGridView.setAdapter(photoSelector);
        // The counter starts at zero against the 500-character limit before any text is typed.
        wordCountTv.setText("0" + "/500");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                Editable maxEditable = contentEdit.getEditableText();

                int nowStrLength = maxEditable.length();
                // Longer text is cut back to its first 500 characters and the cursor kept in
                // range. Example: pasting into a 495-character message to reach 520 with the
                // cursor at the end leaves the cursor at 500 and shows "500/500". setText fires
                // this watcher again, but at 500 characters it only updates the counter.
                if (nowStrLength > 500) {
                    int selEndIndex = Selection.getSelectionEnd(maxEditable);
                    String str = maxEditable.toString();
                    String newStr = str.substring(0, 500);
                    contentEdit.setText(newStr);
                    editable = contentEdit.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    nowStrLength = newLen;
                }
                wordCountTv.setText(nowStrLength + "/" + 500);
            }
        });
        // Registers this screen for the presenter's callbacks, which follow a submission from the
        // send button.
        feedBackPresenter.setView(this);
    }
}
