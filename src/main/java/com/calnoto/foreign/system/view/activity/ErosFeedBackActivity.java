/*
 * Feedback form with a text box limited to 500 characters and a live counter, a grid of photos
 * handled by PhotoSelector, and a send button. submitFeedBack refuses while photo uploads are
 * unfinished or the text is empty. Otherwise it joins the image names with commas and passes the
 * user id, text, names and send-to type to FeedbackPresenter2. The presenter reports success
 * through showEmptyState, which shows a toast and closes the screen. Picker results come in
 * through onActivityResult and go to the adapter, and the title bar's right icon opens the
 * feedback list.
 */
package com.calnoto.foreign.system.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.other.image.PhotoHandler;
import com.calnoto.foreign.system.model.FeedBackModel;
import com.dravanex.calnoto.R;

import java.util.List;

import analytics.Analytics;
import app.base.BaseActivity;
import app.model.FeedbackView;
import app.permission.PermissionState;
import app.permission.PermissionUtils;
import app.settings.FeedbackPresenter2;
import app.user2.UserSession;
import controller.PhotoSelector;
import util.ResourceUtils;
import toast.ToastUtils;
import util.DensityUtil;
import rx.Observable;
import rx.functions.Func1;

public class ErosFeedBackActivity extends BaseActivity implements FeedbackView {
    EditText contentEdit;
    TextView textNumText;
    Button sendButton;
    RelativeLayout editLayout;
    GridView imageGrid;
    PhotoSelector imageAdapter;
    FeedbackPresenter2 feedBackPresenter = new FeedbackPresenter2();
    /**
     * Set to this activity in initData and passed as the host when a permission request is made
     * for the photo picker.
     */
    private Activity hostActivity;
    private int sendToType;
    /**
     * Read from the "SEND_TO_TYPE" extra, defaulting to 0, and sent as the last argument of every
     * submitFeedback call.
     */
    private int sendToTypeExtra;

    public static Intent newFeedBackIntent(Context context, int sendToTypeExtra) {
        // The extra key must match the "SEND_TO_TYPE" reads in initData, or the type falls back to
        // 0.
        return new Intent(context, ErosFeedBackActivity.class).putExtra("SEND_TO_TYPE", sendToTypeExtra);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_feedback_activity;
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setTitleColor(-1);
        getTitleBar().setBackgroundColor(getThemeColor());
        sendButton.setBackground(ImageUtils.getStateListDrawable(this, getThemeColor(), Color.WHITE));
        sendButton.setTextColor(ImageUtils.getColorStateList(this, Color.WHITE, R.color.color_94aab7));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // 5 dp is converted to pixels so the corner radius looks the same across screen densities.
        drawable.setCornerRadius(DensityUtil.dpToPx(5.0F));
        editLayout.setBackground(drawable);
    }

    public void submitFeedBack() {
        // The upload check comes before the text check, so a pending upload blocks sending even
        // when the text is filled in.
        if (!imageAdapter.isUploadFinished()) {
            ToastUtils.show(this, R.string.pictures_are_not_upload_success);
            return;
        }
        if (ResourceUtils.isNotEmpty(contentEdit.getText().toString())) {
            if (contentEdit.getText().toString().length() >= 0) {
                StringBuilder imageNamesBuilder = new StringBuilder();
                List<String> imageNames = imageAdapter.getImageNames();
                // A null or empty list leaves the builder empty, so "" is sent as the image names.
                if (imageNames != null && imageNames.size() > 0) {
                    for (int i = 0; i < imageNames.size(); i++) {
                        imageNamesBuilder.append(imageNames.get(i));
                        // A comma goes only between items; for example, ["a","b","c"] gives
                        // "a,b,c" with no trailing comma.
                        if (i < imageNames.size() - 1) {
                            imageNamesBuilder.append(",");
                        }
                    }
                }
                // The current session's user id is read at send time, along with the full text and
                // the comma-joined names.
                feedBackPresenter.submitFeedback(UserSession.INSTANCE.current().userId, contentEdit.getText().toString(), imageNamesBuilder.toString(), sendToTypeExtra);
            }
        } else
            ToastUtils.showText(this, getContext().getResources().getString(R.string.feedback_content_should_not_empty));
    }

    @Override
    public void initViews() {
        super.initViews();
        contentEdit = (EditText) findViewById(R.id.editText);
        textNumText = (TextView) findViewById(R.id.textNumTv);
        sendButton = (Button) findViewById(R.id.sendTv);
        editLayout = (RelativeLayout) findViewById(R.id.editRly);
        imageGrid = (GridView) findViewById(R.id.publishImageGv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedBack();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled picker or camera result never reaches the
        // adapter.
        if (resultCode == 0) {
            return;
        }
        imageAdapter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        hostActivity = this;
        sendToTypeExtra = getIntent().getIntExtra("SEND_TO_TYPE", 0);
        getTitleBar().setTitle(getString(R.string.SystemViewController_feedback), 0)
                .setRightIcon(R.drawable.feedback_list).setRightClick(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ErosFeedBackActivity.this, ErosFeedBackListActivity.class));
            }
        });
        sendToType = getIntent().getIntExtra("SEND_TO_TYPE", 0);
        Analytics.track(this, "feed_back");
        // PhotoSelector gets a PhotoHandler whose listener checks permissions and requests them
        // through PermissionUtils, so the photo flow can ask for access before opening the picker.
        imageAdapter = new PhotoSelector(this, new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {
                return PermissionUtils.INSTANCE.isPermissionGranted(ErosFeedBackActivity.this, permission);
            }

            @Override
            public Observable<Boolean> onGetPermission(String permission) {
                return PermissionUtils.INSTANCE.requestPermission(ErosFeedBackActivity.this, hostActivity, permission)
                        .flatMap(new Func1<PermissionState, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(PermissionState permissionState) {
                                // Each PermissionState from the request is turned into a single
                                // Boolean carrying isGranted.
                                return Observable.just(permissionState.isGranted());
                            }
                        });
            }
        }));
        imageGrid.setAdapter(imageAdapter);
        // Sets the counter before any typing; afterTextChanged keeps it current after each edit.
        textNumText.setText("0/500");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = contentEdit.getEditableText();
                int len = editable.length();

                // cut the input down to 500 characters and keep the cursor in range
                if (len > 500) {
                    // For example, pasting to 520 characters with the cursor at 520 cuts the text
                    // to its first 500 characters and moves the cursor to 500. setText runs this
                    // watcher again, and that second pass sees 500 characters and only updates the
                    // counter to "500/500".
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, 500);
                    contentEdit.setText(newStr);
                    editable = contentEdit.getText();

                    len = editable.length();
                    // setSelection beyond the text length throws IndexOutOfBoundsException, so the
                    // saved end is clamped to the new length.
                    if (selEndIndex > len) {
                        selEndIndex = len;
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
                textNumText.setText(len + "/500");
            }
        });
        // The presenter's view is set once, here at the end of initData, so its callbacks can
        // reach this activity.
        feedBackPresenter.setView(this);
    }

    @Override
    public void showEmptyState() {
        // On success, the toast is shown and then the screen closes, so the user goes back to the
        // previous screen.
        ToastUtils.show(this, R.string.FeedBackViewController_sendSuccess);
        finish();
    }

    @Override
    public void showFeedbackList(List<FeedBackModel> data) {
    }
}
