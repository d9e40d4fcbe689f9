/*
 * Lets the current user set a weight on a ruler and submits it, together with the device from the
 * intent, through UserEditPresenter. The ruler works in the display unit from
 * IndicatorValueFormatter, while weight stays in kilograms because pound values are converted on
 * every change. The presenter's showProgress callback opens the main screen's first tab. The
 * title-bar back action goes to the Wi-Fi scale screen.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.system.view.widget.RulerView;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wifidevice.wifiview.activity.ErosNativeWifiSacleActivity;
import com.dravanex.calnoto.R;

import app.base.BaseActivity;
import util.MathUtil;
import drawable.ShapeDrawableFactory;
import app.units.IndicatorValueFormatter;
import app.user2.UserSession;
import app.user.edit.UserEditPresenter;
import app.view.contract.UserView;

public class ErosRegisterWeightActivity extends BaseActivity implements UserView {

    /**
     * Extra key for the parcelable device that newIntent stores and initData reads.
     */
    static String KEY_DEVICE_MODEL = "KEY_TORRAVEL_DEVICE_MODEL";

    Button confirmBtn;
    RulerView rulerView;

    UserEditPresenter presenter;
    TorraVelDeviceModel device;
    UserModel user;

    /**
     * Stored in kilograms; starts at the value the ruler first shows.
     */
    float weight = 0f;

    public static Intent newIntent(Context context, TorraVelDeviceModel device) {
        return new Intent(context, ErosRegisterWeightActivity.class)
                .putExtra(KEY_DEVICE_MODEL, device);
    }

    /** The same as {@link #newIntent}. */
    public static Intent createIntent(Context context, TorraVelDeviceModel device) {
        return newIntent(context, device);
    }

    public void submitWeight() {
        // Writes into the shared current-user object before the presenter submits it along with
        // the device.
        user.weight = weight;
        presenter.submitUser(user, device);

    }


    @Override
    protected void applyTheme() {
        super.applyTheme();
        getTitleBar().applyThemeColor(getThemeColor());
        confirmBtn.setBackground(ShapeDrawableFactory.createThemeBackground(getThemeColor()));

    }

    @Override
    public void showProgress() {
        // Opens the main screen on tab 0 with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities
        // above an existing main screen, this one included.
        Intent intent = ErosMainActivity.createClearTabIntent(this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchActivity(intent);
    }

    @Override
    public void showUser(UserModel user) {


    }

    @Override
    public void bindViews() {
        rulerView = (RulerView) findViewById(R.id.rulerView);
        confirmBtn = (Button) findViewById(R.id.sureBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWeight();
            }
        });
    }

    @Override
    protected void initData() {

        getTitleBar().setOnBackClick(new Runnable() {
            @Override
            public void run() {
                //点击返回 直接返回到连接WiFi页面
                Intent intent = new Intent(ErosRegisterWeightActivity.this, ErosNativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        device = getIntent().getParcelableExtra(KEY_DEVICE_MODEL);
        user = UserSession.UserCenterHolder.getCurrentUser();
        presenter = new UserEditPresenter();
        presenter.setView(this);
        // The unit is read once here, and the change listener keeps using it even if the setting
        // changes later.
        final String unit = IndicatorValueFormatter.getWeightUnit(this);
        rulerView.setThemeColor(getThemeColor());
        // The ruler starts from the stored weight; in pounds it is capped at 330.
        if (user.weight != 0) {
            // For example, a stored 160 kg is about 353 lb, above the cap, so the ruler shows 330
            // and weight becomes 330 lb converted to kilograms.
            if (unit.equals("lb") && MathUtil.kgToLb(user.weight) > 330f) {
                rulerView.setDefaultValue(330f);
                weight = MathUtil.lbToKg(330f);
            } else {
                rulerView.setDefaultValue(unit.equals("kg") ? user.weight : MathUtil.kgToLb(user.weight));
                weight = user.weight;
            }
        } else {
            // With no stored weight, getIconSize supplies the starting value, which is read in the
            // display unit and converted to kilograms when that unit is pounds.
            rulerView.setDefaultValue(user.getIconSize());
            weight = unit.equals("lb") ? MathUtil.lbToKg(user.getIconSize()) : user.getIconSize();
        }
        rulerView.initView();
        rulerView.setValueChangeListener(new RulerView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                if (unit.equals("lb")) {
                    weight = MathUtil.lbToKg(value);
                } else {
                    weight = value;
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_weight_activity;
    }
}
