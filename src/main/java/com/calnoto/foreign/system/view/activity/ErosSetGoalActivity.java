/*
 * Lets the user set a weight goal and, when the body-fat feature is on, a body-fat goal, on ruler
 * views. initData reads the signed-in user from UserSession, asks MeasureDataPresenter for
 * measurement detail, and sets up both rulers; the presenter's showDetail callback draws the
 * current weight on a graded bar. Ruler listeners keep goalValue converted back from the display
 * unit and bodyfatValue in percent. The confirm button sends both, with userId, currentWeight and
 * the unit type, through saveUserInfo, and the presenter's showLoading callback closes the screen.
 * Unit handling branches on IndicatorValueFormatter for kg, lb and a third unit handled with jin
 * conversions.
 */
package com.calnoto.foreign.system.view.activity;

import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import app.measure.DeviceMeasureBatch;
import app.measure.IndicatorItem;
import app.model.ContentView;
import app.report.ReportItemProvider;
import app.settings.MeasureDataPresenter;
import analytics.Analytics;
import app.ble3.Logger;
import config.FeatureFlags;
import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.system.view.widget.RulerView;
import com.calnoto.foreign.system.view.widget.SetGoalBarView;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;
import util.MathUtil;
import app.units.IndicatorValueFormatter;
import app.user2.UserSession;

public class ErosSetGoalActivity extends BaseActivity implements ContentView {

    TextView goalTips;
    SetGoalBarView goalBarView;
    Button sureBtn;
    TextView bodyfatDesc;
    RulerView bodyfatRuler;
    RulerView weightRuler;
    String unit;
    /**
     * Starts as the user's stored weight; showDetail replaces it with the measured weight only in
     * kg or lb mode, converting to pounds for lb.
     */
    float currentWeight;
    MeasureDataPresenter goalPresenter;
    long userId;
    /**
     * Parsed from user.extraText at start and then set only by the body-fat ruler, so it stays 0
     * when neither supplies a value.
     */
    private float bodyfatValue;
    /**
     * The field is static and starts at 60; initData sets it to the goal the weight ruler first
     * shows, so that goal is saved when the ruler is not moved.
     */
    private static float goalValue =60;


    public void saveGoal() {
        goalPresenter.saveUserInfo(userId, goalValue, currentWeight, IndicatorValueFormatter.getUnitType(),bodyfatValue);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().applyThemeColor(0xffffffff);
        getTitleBar().setBackgroundColor(getThemeColor());
        sureBtn.setBackground(ImageUtils.getStateListDrawable(this, getThemeColor(), 0xffffffff));
        sureBtn.setTextColor(ImageUtils.getColorStateList(this, 0xffffffff, R.color.color_94aab7));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_set_goal_activity;
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void showDetail(DeviceMeasureBatch measurement) {
        // currentWeight changes only for kg and lb; for the third unit the label is built from
        // kgToJin of the raw weight and carries no unit suffix.
        float weight = measurement.measuredData.getWeight();
        if (IndicatorValueFormatter.isKg()) {
            currentWeight = weight;
        } else if (IndicatorValueFormatter.isLb()) {
            currentWeight = MathUtil.kgToLb(weight);
        }
        String weightValue = getContext().getResources().getString(R.string.current_weight) +":"+ currentWeight + unit;
        if (IndicatorValueFormatter.isJin()) {
            weightValue = getContext().getResources().getString(R.string.current_weight) +":"+MathUtil.kgToJin(weight);
        }
        Logger.logDebug("SetGoalActivity", weightValue);
        IndicatorItem weightModel = null;
        // The weight item is found by comparing names with the localized "weight" string; if
        // several match, the last one wins.
        for (IndicatorItem model : measurement.items) {
            if (model.getName().equals(getContext().getResources().getString(R.string.weight))) {
                weightModel = model;
            }
        }
        IndicatorItem indicatorModel = new IndicatorItem();
        indicatorModel.setIconRes(R.drawable.set_goal_bar);
        indicatorModel.setBarDrawable(weightModel.getDrawableRes());
        float[] values = null;
        float minValue = 0f, maxValue = 0f;
        // The region type picks which adjacent pair of the weight item's values is the normal
        // range: type 1 uses values[1] and values[2], type 2 uses values[0] and values[1], and
        // type 0 or any other leaves both bounds at 0.
        int currentRegionType = ReportItemProvider.INSTANCE.currentRegionType();
        switch (currentRegionType) {
            default:
            case 0:
                break;
            case 1:
                minValue = weightModel.getValues()[1];
                maxValue = weightModel.getValues()[2];
                break;
            case 2:
                minValue = weightModel.getValues()[0];
                maxValue = weightModel.getValues()[1];
                break;
        }
        values = new float[]{minValue, maxValue};
        indicatorModel.setValues(values);

        float indicatorValue = weight;
        int level = 0;
        // Levels 0 and 7 mark weights outside the range with the red bar; inside it, levels 1 to 6
        // use cyan. With both bounds at 0, any positive weight lands in level 7.
        if (indicatorValue < minValue) {
            level = 0;
            indicatorModel.setBarDrawable(R.drawable.bar_red);
        } else if (indicatorValue > maxValue) {
            level = 7;
            indicatorModel.setBarDrawable(R.drawable.bar_red);
        } else {
            // the normal range is split into six equal parts
            float partVlue = (maxValue - minValue);
            float onePart = partVlue / 6;
            float twoDot = partVlue / 3;
            float threeDot = partVlue / 2;
            float fourDot = 4 * partVlue / 6;
            float fiveDot = 5 * partVlue / 6;

            // Each check tests a cumulative sixth of the range. Example: min 50 and max 80 give
            // steps of 5, so cut points 55, 60, 65, 70, 75 and 80; a weight of 62 fails the first
            // two checks and gets level 3.
            if (indicatorValue <= minValue + onePart || indicatorValue == minValue) {
                level = 1;
                indicatorModel.setBarDrawable(R.drawable.bar_cyan);
            } else if (indicatorValue <= minValue + twoDot) {
                level = 2;
                indicatorModel.setBarDrawable(R.drawable.bar_cyan);
            } else if (indicatorValue <= minValue + threeDot) {
                level = 3;
                indicatorModel.setBarDrawable(R.drawable.bar_cyan);
            } else if (indicatorValue <= minValue + fourDot) {
                level = 4;
                indicatorModel.setBarDrawable(R.drawable.bar_cyan);
            } else if (indicatorValue <= minValue + fiveDot) {
                level = 5;
                indicatorModel.setBarDrawable(R.drawable.bar_cyan);
            } else if (indicatorValue <= maxValue) {
                level = 6;
                indicatorModel.setBarDrawable(R.drawable.bar_cyan);
            }
        }
        indicatorModel.setLevel(level);
        // Three labels for the bar: low, standard and high.
        indicatorModel.setLabels(new String[]{getContext().getString(R.string.scale_target_low), getContext().getString(R.string.scale_target_standard), getContext().getString(R.string.scale_target_hight)});

        goalBarView.setData(indicatorModel, weightValue,unit);
    }

    @Override
    public void initViews() {
        super.initViews();
        sureBtn = (Button) findViewById(R.id.sureBtn);
        goalBarView = (SetGoalBarView) findViewById(R.id.reportBarView);
        weightRuler = (RulerView) findViewById(R.id.rulerView);
        goalTips = (TextView) findViewById(R.id.goalTipsTv);
        bodyfatDesc = (TextView) findViewById(R.id.bodyfatDescTv);
        bodyfatRuler = (RulerView) findViewById(R.id.bodyfatRulerView);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGoal();
            }
        });
    }

    @Override
    protected void initData() {
        Analytics.logEvent(this, "set_weight_goal");
        // RulerView is driven through setZOrderOnTop and getHolder, the SurfaceView API; putting
        // its surface on top with a translucent format lets the transparent parts show the layout
        // underneath.
        weightRuler.setZOrderOnTop(true);
        weightRuler.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        bodyfatRuler.setZOrderOnTop(true);
        bodyfatRuler.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        UserModel user = UserSession.INSTANCE.getUser();
        if(user!=null){
            userId = user.userId;
            currentWeight = user.weight;
            if (!TextUtils.isEmpty(user.extraText)) {
                // extraText holds the stored body-fat value; a non-numeric value makes
                // Float.valueOf throw NumberFormatException.
                bodyfatValue = Float.valueOf(user.extraText);
            }
        }

        if (FeatureFlags.isGoalTipsEnabled()) {
            goalTips.setVisibility(View.VISIBLE);
        } else {
            goalTips.setVisibility(View.GONE);
        }

        if (FeatureFlags.isBodyFatEnabled()) {
            bodyfatDesc.setVisibility(View.VISIBLE);
            bodyfatRuler.setVisibility(View.VISIBLE);
        } else {
            bodyfatDesc.setVisibility(View.GONE);
            bodyfatRuler.setVisibility(View.GONE);
        }

        getTitleBar().setCaption(getContext().getResources().getString(R.string.goal_set), 0);
        goalPresenter = new MeasureDataPresenter();
        goalPresenter.setView(this);
        unit = IndicatorValueFormatter.getUnitName(this);
        // The request uses userId, which stays 0 when there is no user; the ruler setup below
        // needs a user.
        goalPresenter.openMeasureDetail(userId);
        if (user == null) {
            return;
        }

        weightRuler.setThemeColor(getThemeColor());
        // The weight ruler ends at 180 in kg mode and at kgToLb(180) in every other mode, the
        // third unit included.
        float weight = 180;
        if (!IndicatorValueFormatter.isKg()) {
            weight = MathUtil.kgToLb(180);
        }
        weightRuler.setEndValue(weight);

        // A nonzero muscleRate is taken as the saved goal: goalValue takes it capped at 180, and
        // the ruler starts at it in the display unit, clamped to the ruler's end. Example in kg:
        // 200 starts the ruler at 180 and sets goalValue to 180.
        if (user.muscleRate != 0) {
            goalValue = Math.min(user.muscleRate, 180);
            if (IndicatorValueFormatter.isKg()) {
                if (user.muscleRate > weight) {
                    weightRuler.setDefaultValue(weight);
                } else {
                    weightRuler.setDefaultValue(user.muscleRate);
                }
            } else if (IndicatorValueFormatter.isLb()) {
                if (MathUtil.kgToLb(user.muscleRate) > weight) {
                    weightRuler.setDefaultValue(weight);
                } else {
                    weightRuler.setDefaultValue(MathUtil.kgToLb(user.muscleRate));
                }

            } else {
                // The third unit uses 14 small divisions per step and compares against the pound
                // end value before converting to jin.
                weightRuler.setSmallPartitionCount(14);
                if (MathUtil.kgToLb(user.muscleRate) > weight) {
                    weightRuler.setDefaultValue(MathUtil.lbToJin(weight / 14));
                } else {
                    weightRuler.setDefaultValue(MathUtil.kgToJinValue(user.muscleRate));
                }
            }

        } else {
            if (IndicatorValueFormatter.isJin()) {
                weightRuler.setSmallPartitionCount(14);
            }
            weightRuler.setDefaultValue(user.getIconSize());
            // getIconSize shows 60 kg or 50 kg in the display unit.
            goalValue = user.gender == 1 ? 60 : 50;
        }

        weightRuler.build();
        weightRuler.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (IndicatorValueFormatter.isLb()) {
                    goalValue = MathUtil.lbToKg(value);
                } else if (IndicatorValueFormatter.isKg()) {
                    goalValue = value;
                } else {
                    goalValue = MathUtil.jinToKg(value);
                }
            }
        });

        bodyfatRuler.setUnit("%");
        bodyfatRuler.setThemeColor(getThemeColor());
        // Body fat runs from 6 to 70 percent.
        bodyfatRuler.setStartValue(6);
        bodyfatRuler.setEndValue(70);
        float bodyfat = 26;
        int gender = user.gender;
        // Gender 0 starts at 26 and gender 1 at 16; any other value sets no default here. These
        // defaults move only the ruler, not bodyfatValue.
        switch (gender) {
            case 0:
                bodyfat = 26;
                bodyfatRuler.setDefaultValue(bodyfat);
                break;
            case 1:
                bodyfat = 16;
                bodyfatRuler.setDefaultValue(bodyfat);
                break;
        }

        // A stored nonzero body fat overrides the gender default.
        if (!(TextUtils.isEmpty(user.extraText)) &&
                Float.valueOf(user.extraText) !=0.0f) {
            bodyfatRuler.setDefaultValue(Float.valueOf(user.extraText));
        }

        bodyfatRuler.build();
        bodyfatRuler.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                bodyfatValue=value;
            }
        });

    }
}
