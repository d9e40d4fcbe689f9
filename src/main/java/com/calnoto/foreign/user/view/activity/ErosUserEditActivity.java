/*
 * Edits an existing user profile or collects a new one. initData reads the stored height unit,
 * wires the pickers, the photo handler and the permissions, and then asks
 * UserEditPresenter.prepareUser for a user. The presenter answers through showUser, which stores
 * userModel, decides whether the avatar is still the default, and calls refreshByUserType to show
 * or hide rows by nameType. refreshView then fills the fields. Click handlers, pickers and the
 * gender rows write straight into userModel, so they need showUser to have run. submitSave
 * validates and hands the model to the presenter, while submitUserRegister validates and opens the
 * registration screen with it. A nameType of 2 makes the profile read-only.
 */
package com.calnoto.foreign.user.view.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.ble3.Logger;
import app.permission.PermissionState;
import app.permission.PermissionUtils;
import app.user.edit.UserEditPresenter;
import app.view.contract.UserView;

import config.FeatureFlags;
import util.MathUtil;
import drawable.ShapeDrawableFactory;
import util.ResourceUtils;
import toast.ToastUtils;
import app.picker2.HeightPickerDialog;
import prefs.PreferenceStore;
import connection.ConnectionChecker;

import rx.functions.Func1;

import com.calnoto.foreign.measure.widget.HexagonView;
import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.other.image.PhotoHandler;
import com.calnoto.foreign.other.image.SelectPhotoTaskAdapter;
import com.calnoto.foreign.other.widget.numberpicker.NumberPicker;
import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.dravanex.calnoto.R;

import java.util.Calendar;
import java.util.Date;

public class ErosUserEditActivity extends BaseActivity implements UserView {
    /**
     * action_type is 0 when editing (modify title); any other value shows the new-user title.
     */
    public static Intent createIntent(Context context, int actionType) {
        return new Intent(context, ErosUserEditActivity.class)
                .putExtra("action_type", actionType);
    }

    HexagonView avatarView;
    RelativeLayout avatarContainer;
    EditText nameInput;
    LinearLayout nameLayout;
    TextView ageText;
    LinearLayout ageLayout;
    TextView heightText;
    LinearLayout heightLayout;
    LinearLayout pwdLayout;
    RelativeLayout regLayout;
    Button confirmButton;
    LinearLayout genderLayout;
    TextView manText;
    LinearLayout manLayout;
    TextView womanText;
    LinearLayout womanLayout;
    RelativeLayout athleteLayout;
    RelativeLayout athleteDescLayout;
    XSwitchButton athleteSwitch;
    TextView createText;
    TextView gdprText;

    /**
     * Calls back showUser once prepareUser has a model ready.
     */
    UserEditPresenter userPresenter = new UserEditPresenter();
    ConnectionChecker stateHelper = new ConnectionChecker();
    private int actionType;
    private UserModel userModel;
    private SelectPhotoTaskAdapter avatarTask;
    private PhotoHandler photoHandler;
    /**
     * unitHeight is read again from preferences each time the height picker opens. heightUnit
     * starts from the same preference, then follows the last picker choice and is passed to
     * saveUserEdit.
     */
    private String unitHeight;
    private String heightUnit;
    private int feetValue;
    private int inchValue;
    /**
     * True while the user has no avatar URL and no photo has been picked. While it is true,
     * choosing a gender swaps in the matching placeholder image.
     */
    private boolean avatarDefault;
    /**
     * Set true in initData. It controls whether the athlete rows are shown and whether
     * athleteLevel is written on save.
     */
    private boolean athleteEnabled;
    /**
     * Mirrors the switch state. The switch listener sets it, and refreshView sets it from the
     * model.
     */
    private boolean athleteChecked;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on so PhotoHandler can finish the photo selections it started.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    private void initAthleteSwitch() {
        athleteSwitch.setOnCheckedChangeListener(new XSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XSwitchButton buttonView, boolean isChecked) {
                athleteChecked = isChecked;
            }
        });
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void initToolbar() {
        getTitleBar().setForegroundColor(Color.WHITE);
        getTitleBar().setBackgroundColor(getThemeColor());

        // Uses confirmButton and athleteSwitch, so these must already be bound by initViews.
        confirmButton.setBackground(ImageUtils.getStateListDrawable(this, getThemeColor(), Color.WHITE));
        confirmButton.setTextColor(ImageUtils.getColorStateList(this, Color.WHITE, R.color.color_94aab7));
        athleteSwitch.setThemeColor(getThemeColor());

        String regName;
        // If the string does not accept the app name, String.format can throw; the unformatted
        // string is used instead.
        try {
            regName = String.format(getResources().getString(R.string.UserInfoViewController_accountRegistration), getResources().getString(R.string.app_name));
        } catch (Exception e) {
            regName = getResources().getString(R.string.UserInfoViewController_accountRegistration);
            e.printStackTrace();
        }
        createText.setText(regName);
    }

    @Override
    public void initViews() {
        super.initViews();
        avatarView = (HexagonView) findViewById(R.id.user_head);
        avatarContainer = (RelativeLayout) findViewById(R.id.l_user_head);
        nameInput = (EditText) findViewById(R.id.nameEt);
        nameLayout = (LinearLayout) findViewById(R.id.nameLly);
        ageText = (TextView) findViewById(R.id.ageTv);
        ageLayout = (LinearLayout) findViewById(R.id.l_age);
        heightText = (TextView) findViewById(R.id.heightTv);
        heightLayout = (LinearLayout) findViewById(R.id.l_height);
        pwdLayout = (LinearLayout) findViewById(R.id.l_pwd);
        regLayout = (RelativeLayout) findViewById(R.id.l_reg);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        genderLayout = (LinearLayout) findViewById(R.id.gender_ll);
        manText = (TextView) findViewById(R.id.registerManTv);
        manLayout = (LinearLayout) findViewById(R.id.manLy);
        womanText = (TextView) findViewById(R.id.registerWomanTv);
        womanLayout = (LinearLayout) findViewById(R.id.womanLy);
        athleteLayout = (RelativeLayout) findViewById(R.id.athleteRl);
        athleteDescLayout = (RelativeLayout) findViewById(R.id.athleteRl_desc);
        athleteSwitch = (XSwitchButton) findViewById(R.id.athleteSb);
        createText = (TextView) findViewById(R.id.user_info_create);
        gdprText = (TextView) findViewById(R.id.gdpr_desc_tv);

        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMaleClick();
            }
        });
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFemaleClick();
            }
        });
        // The row and its text open the same birthday picker.
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthdayClick();
            }
        });
        ageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthdayClick();
            }
        });
        heightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightPicker();
            }
        });
        heightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightPicker();
            }
        });

        pwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePassword();
            }
        });
        regLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUserRegister();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSave();
            }
        });
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showUser(UserModel user) {
        this.userModel = user;
        // A null or empty avatarUrl counts as a default avatar.
        avatarDefault = TextUtils.isEmpty(user.avatarUrl);
        refreshByUserType();
    }

    @Override
    protected void initData() {
        athleteEnabled = true;
        // Falls back to "inch" when no unit has been stored.
        heightUnit = PreferenceStore.DefaultPreferences.getString("unit_height", "inch", 0L);
        //header part
        actionType = getIntent().getIntExtra("action_type", 0);
        // A missing extra reads as 0, which is the edit-profile title.
        if (actionType == 0) {
            getTitleBar().setTitle(getResources().getString(R.string.user_modify_user_info), 0);
        } else {
            getTitleBar().setTitle(getResources().getString(R.string.MyViewController_newUser), 0);
        }
        initAthleteSwitch();

        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done, or a hardware Enter key-down hide the keyboard and consume the
                // event. Everything else returns false, so the default handling goes ahead.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Shows the chosen image in avatarView. When it finishes, avatarDefault is cleared, so a
        // later gender change does not overwrite the picked photo.
        avatarTask = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, avatarView);
        avatarTask.setOnFinishListener(new SelectPhotoTaskAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                avatarDefault = false;
            }
        });
        // Permission checks go to PermissionUtils. A request is mapped to an observable of its
        // granted flag.
        photoHandler = new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {
                return PermissionUtils.INSTANCE.isPermissionGranted(ErosUserEditActivity.this, permission);
            }

            @Override
            public rx.Observable<Boolean> onGetPermission(String permission) {
                return PermissionUtils.INSTANCE.requestPermission(ErosUserEditActivity.this, ErosUserEditActivity.this, permission)
                        .flatMap(new Func1<PermissionState, rx.Observable<Boolean>>() {
                            @Override
                            public rx.Observable<Boolean> call(PermissionState state) {
                                return rx.Observable.just(state.isGranted());
                            }
                        });
            }
        });

        // The gender toggle gets an outlined background with a white fill.
        GradientDrawable genderLayoutBg = ShapeDrawableFactory.createStroke(80.0F, getResources().getColor(R.color.color_e3e8ec), 2);
        genderLayoutBg.setColor(Color.WHITE);
        genderLayout.setBackground(genderLayoutBg);


        // The view must be set before prepareUser, so the showUser callback reaches this activity.
        userPresenter.setView(this);
        userPresenter.prepareUser(actionType);
        avatarView.setOnHexagonClickListener(new HexagonView.OnHexagonClickListener() {
            @Override
            public void onClick(View v) {
                // With nameType 2 the avatar tap is ignored.
                if (userModel.nameType != 2) {
                    photoHandler.beginSelectPhoto(avatarTask);
                }
            }
        });
    }

    public void selectMale() {
        // Gender 1 is male and 0 is female here. The chosen option gets a filled shape in the
        // theme colour, and the other option's background is set to colour 0.
        userModel.gender = 1;
        if (avatarDefault) {
            avatarView.setImageResource(R.drawable.avatar_man);
        }
        manLayout.setBackground(ShapeDrawableFactory.createFilled(getThemeColor()));
        manText.setTextColor(getResources().getColor(R.color.white));
        womanLayout.setBackgroundColor(0);
        womanText.setTextColor(getResources().getColor(R.color.color_gray_999999));
    }

    public void selectFemale() {
        userModel.gender = 0;
        if (avatarDefault) {
            avatarView.setImageResource(R.drawable.avatar_woman);
        }
        womanLayout.setBackground(ShapeDrawableFactory.createFilled(getThemeColor()));
        womanText.setTextColor(getResources().getColor(R.color.white));
        manLayout.setBackgroundColor(0);
        manText.setTextColor(getResources().getColor(R.color.color_gray_999999));
    }

    public void onBirthdayClick() {
        if (userModel.nameType != 2) {
            showBirthdayPicker(userModel.birthday);
        }
    }

    public void openChangePassword() {
        startActivity(new Intent(ErosUserEditActivity.this, ErosModifyUserPwdActivity.class));
    }

    /**
     * The name check and the birthday/height checks are separate ifs, so a later message replaces
     * an earlier one. For example, an empty name with no birthday shows the birthday message. An
     * empty name with both birthday and height set shows the name message.
     */
    public void submitSave() {
        // avatarUrl is replaced with whatever the avatar task returns as its target file.
        userModel.avatarUrl = avatarTask.getTargetFilename();
        String errorMsg = null;
        if (ResourceUtils.isEmpty(nameInput.getText().toString())) {
            errorMsg = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        }
        if (userModel.birthday == null) {
            errorMsg = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            errorMsg = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        }

        if (errorMsg != null) {
            ToastUtils.show(this, errorMsg);
            return;
        }

        // nameType 0 stores the text as the nickname; any other type stores it as defaultName.
        if (userModel.nameType == 0) {
            userModel.nickname = nameInput.getText().toString();
        } else {
            userModel.defaultName = nameInput.getText().toString();
        }

        if (athleteEnabled) {
            userModel.athleteLevel = athleteChecked ? 1 : 0;
        }

        if (!validateUserInfo(userModel.birthday, userModel.isNameTypeDefault())) {
            return;
        }
        // The unit chosen in the picker goes along with the model.
        userPresenter.saveUserEdit(userModel, heightUnit);

    }

    private boolean validateUserInfo(Date birthday, boolean isNameTypeDefault) {
        return true;
    }

    public void showHeightPicker() {
        if (userModel.nameType != 2) {
            NumberPicker.setAddZero(false);
            HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder()
                    .setListener(new HeightPickerDialog.OnValuesSelectedListener() {
                        @Override
                        public void onValuesSelected(int firstValue, int secondValue) {
                            // values above 11 are centimetres, otherwise feet and inches
                            if (firstValue > 11) {
                                // Example: 170 gives the text "170cm", height 170 and weightUnit
                                // 0. A pick of 5 and 7 gives 5'7", and the height is stored as
                                // that length converted to cm and rounded.
                                heightText.setText(firstValue + "cm");
                                userModel.height = firstValue;
                                userModel.weightUnit = 0;
                            } else {
                                feetValue = firstValue;
                                inchValue = secondValue;
                                heightText.setText(firstValue + "'" + secondValue + "\"");
                                userModel.height = MathUtil.round(MathUtil.feetInchToCm(firstValue, secondValue));
                                userModel.weightUnit = 1;
                            }

                            // Uses the same greater-than-11 test, so the saved unit always matches
                            // the branch above.
                            heightUnit = firstValue > 11 ? "cm" : "inch";
                        }
                    });

            // Prefill only happens when a height exists. For inch, the stored cm is split into
            // feet and inches; otherwise the cm value is the default. A height of 0 opens the
            // picker with no prefill.
            unitHeight = PreferenceStore.DefaultPreferences.getString("unit_height", "inch", 0L);
            if (userModel.height != 0) {
                if (unitHeight.equals("inch")) {
                    int values[] = MathUtil.cmToFeetInch(userModel.height);
                    builder.setLastValue(values[0], values[1]);
                } else {
                    builder.setDefaultHeight(userModel.height);
                }
                builder.setUnit(unitHeight);
            }

            builder.setUnit(unitHeight)
                    .setTheme(getThemeColor())
                    .setContext(this)
                    .build()
                    .show();
        }
    }

    /**
     * The checks are an else-if chain, so only the first failure is shown: name, then birthday,
     * then height. The name is always stored as defaultName, and the model goes to the
     * registration screen instead of the presenter.
     */
    public void submitUserRegister() {
        this.userModel.avatarUrl = avatarTask.getTargetFilename();
        String errorMsg = null;
        if (ResourceUtils.isEmpty(nameInput.getText().toString())) {
            errorMsg = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userModel.birthday == null) {
            errorMsg = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            errorMsg = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        }
        if (errorMsg != null) {
            ToastUtils.show(this, errorMsg);
            return;
        }
        if (!validateBirthday(this.userModel.birthday)) {
            return;
        }

        this.userModel.defaultName = nameInput.getText().toString();
        startActivity(ErosFromUserRegisterActivity.newIntent(ErosUserEditActivity.this, this.userModel));
    }

    private boolean validateBirthday(Date birthday) {
        return true;
    }

    public void onMaleClick() {
        // Read-only users (nameType 2) cannot change gender.
        if (userModel.nameType == 2) {
            return;
        }
        selectMale();
    }

    public void onFemaleClick() {
        if (userModel.nameType == 2) {
            return;
        }
        selectFemale();
    }

    /**
     * nameType -1 and unknown types show register (with the flag on, only when connected) and hide
     * the password row. Type 0 hides register and shows the password row, unless the flag is on
     * and there is no connection. Type 2 hides both rows and locks the name and save button. The
     * final block sets the GDPR text from the flag alone, after every branch.
     */
    private void refreshByUserType() {
        if (userModel.nameType == -1) {
            pwdLayout.setVisibility(View.GONE);
            if (FeatureFlags.isEnabled()) {
                if (stateHelper.isConnected()) {
                    regLayout.setVisibility(View.VISIBLE);
                } else {
                    regLayout.setVisibility(View.GONE);
                }
                gdprText.setVisibility(View.VISIBLE);
            } else {
                regLayout.setVisibility(View.VISIBLE);
                gdprText.setVisibility(View.GONE);
            }

            // Male is chosen before refreshView, which reapplies a gender of 0 or 1. Male
            // therefore remains only when the stored gender is some other value.
            selectMale();
            refreshView();
        } else if (userModel.nameType == 0) {
            if (FeatureFlags.isEnabled()) {
                if (stateHelper.isConnected()) {
                    regLayout.setVisibility(View.GONE);
                    pwdLayout.setVisibility(View.VISIBLE);
                } else {
                    regLayout.setVisibility(View.GONE);
                    pwdLayout.setVisibility(View.GONE);
                }
                gdprText.setVisibility(View.VISIBLE);
            } else {
                regLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.VISIBLE);
                gdprText.setVisibility(View.GONE);
            }
            refreshView();
        } else if (userModel.nameType == 2) {
            regLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.GONE);
            nameInput.setEnabled(false);
            confirmButton.setVisibility(View.GONE);
            if (FeatureFlags.isEnabled()) {
                gdprText.setVisibility(View.VISIBLE);
            } else {
                gdprText.setVisibility(View.GONE);
            }
            refreshView();
        } else {
            if (FeatureFlags.isEnabled()) {
                if (stateHelper.isConnected()) {
                    regLayout.setVisibility(View.VISIBLE);
                } else {
                    regLayout.setVisibility(View.GONE);
                }
                gdprText.setVisibility(View.VISIBLE);
            } else {
                regLayout.setVisibility(View.VISIBLE);
                gdprText.setVisibility(View.GONE);
            }

            pwdLayout.setVisibility(View.GONE);
            refreshView();
        }

        if (FeatureFlags.isEnabled()) {
            gdprText.setVisibility(View.VISIBLE);
        } else {
            gdprText.setVisibility(View.GONE);
        }
    }

    public void refreshView() {
        // Puts the cursor at the end of the name; this is skipped when the name is null.
        nameInput.setText(userModel.getDisplayName());
        if (userModel.getDisplayName() != null) {
            nameInput.setSelection(userModel.getDisplayName().length());
        }
        userModel.loadAvatar(avatarView);
        heightText.setText(userModel.getHeightText());
        ageText.setText(userModel.formatBirthday(getContext()));
        // Any other gender value leaves the current highlight as it is.
        if (userModel.gender == 0) {
            selectFemale();
        } else if (userModel.gender == 1) {
            selectMale();
        }

        if (athleteEnabled) {
            athleteLayout.setVisibility(View.VISIBLE);
            athleteDescLayout.setVisibility(View.VISIBLE);
            // athleteLevel 1 means checked, and any other level means unchecked.
            athleteChecked = userModel.athleteLevel == 1;
            athleteSwitch.setChecked(athleteChecked);
        } else {
            athleteLayout.setVisibility(View.GONE);
            athleteDescLayout.setVisibility(View.GONE);
            athleteChecked = false;
            athleteSwitch.setChecked(false);
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker View, int year, int monthOfYear, int dayOfMonth) {
            Logger.logDebug("UserEditActivity", "onDateSetListener--year:" + year + ";monthOfYear:" + monthOfYear + ";dayOfMonth:" + dayOfMonth);
            // DatePicker months start at 0, so one is added before building the date. For example,
            // monthOfYear 0 becomes month 1.
            Date birthday = DateUtils.buildDate(year, (monthOfYear + 1), dayOfMonth);
            // Ages under 10 and under 18 each get a warning toast, but the birthday is stored
            // either way.
            if (DateUtils.getAge(birthday) < 10) {
                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge10));
            } else if (DateUtils.getAge(birthday) < 18) {
                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge18));
            }

            userModel.birthday = birthday;
            ageText.setText(userModel.formatBirthday(getContext()));
        }
    };

    private void showBirthdayPicker(Date birthday) {
        if (birthday == null) {
            // With no birthday, the picker opens on 1990-01-01.
            birthday = DateUtils.parseDate("1990-01-01");
        }
        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTime(birthday);
        int year = birthdayCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, the same as the DatePickerDialog argument, so no adjustment
        // is needed here.
        int month = birthdayCalendar.get(Calendar.MONTH);
        int day = birthdayCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                dateSetListener,
                year, month, day);
        dialog.show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_edit_activity;
    }
}
