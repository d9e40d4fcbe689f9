/*
 * Collects a new user's nickname, gender, birthday, height, avatar and athlete choice, then
 * registers them. onClick routes each click by view id to a picker, and the birthday and height
 * pickers write straight into the shared userModel. Gender and the athlete switch are kept in
 * fields and are copied into userModel only when register runs. register validates the form, then
 * either hands the model to RegisterPresenter or, in GDPR mode without fromUserModel, saves a
 * local User and jumps to the main screen. initData works on the views bound in bindViews and
 * creates the presenter, photo handler and userModel that the click handlers depend on.
 */
package com.calnoto.foreign.user.view.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.other.image.PhotoHandler;
import com.calnoto.foreign.other.image.SelectPhotoTaskAdapter;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.other.widget.imageview.HexagonImageView;
import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

import prefs.PreferenceStore;
import app.base.BaseActivity2;
import config.FeatureFlags;
import app.ble3.Logger;
import util.MathUtil;
import drawable.ShapeDrawableFactory;
import util.ResourceUtils;
import app.user.mapper.UserMapper;
import app.network.AppConfig;
import toast.ToastUtils;
import app.permission.PermissionState;
import app.permission.PermissionUtils;
import app.user.edit.RegisterPresenter;
import app.picker2.HeightPickerDialog;
import user.User;
import app.view.contract.ReportView;
import rx.Observable;
import connection.ConnectionChecker;
import rx.functions.Func1;

public class ErosRegisterActivity extends BaseActivity2 implements ReportView,
        View.OnClickListener {

    HexagonImageView avatarIv;
    EditTextWithClear usernameEt;
    EditText birthdayEt;
    EditText heightEt;
    ImageView registerManIv;
    TextView registerManTv;
    TextView manLy;
    ImageView registerWomanIv;
    TextView registerWomanTv;
    TextView womanLy;
    Button registerBtn;
    LinearLayout registerLy;
    RelativeLayout athleteRl;
    RelativeLayout athleteRlDesc;
    XSwitchButton athleteSb;
    TextView gdprDescTv;


    /**
     * Only the login id and password extras are set, so initData leaves fromUserModel false and
     * jumpType at -1 for this route.
     */
    public static Intent newIntent(Context context, String loginId, String loginPass) {
        return new Intent(context, ErosRegisterActivity.class)
                .putExtra("key_email", loginId)
                .putExtra("key_password", loginPass);
    }

    /**
     * Adds key_user_model and key_jump_type, which initData reads only when
     * FeatureFlags.isGdprMode() is true.
     */
    public static Intent newIntentWithAccount(Context context, String loginId, String loginPass, boolean fromUserModel, int jumpType) {
        return new Intent(context, ErosRegisterActivity.class)
                .putExtra("key_email", loginId)
                .putExtra("key_password", loginPass)
                .putExtra("key_user_model", fromUserModel)
                .putExtra("key_jump_type", jumpType);
    }

    /**
     * Carries no email or password, so initData leaves both null, and register then copies that
     * null email into userModel.account.
     */
    public static Intent newIntentWithJumpType(Context context, boolean fromUserModel, int jumpType) {
        return new Intent(context, ErosRegisterActivity.class)
                .putExtra("key_user_model", fromUserModel)
                .putExtra("key_jump_type", jumpType);
    }

    /** Name used by the register presenter for {@link #newIntent}. */
    public static Intent createRegisterIntent(Context context, String loginId, String loginPass) {
        return newIntent(context, loginId, loginPass);
    }

    /** Name used by the update-warn screen for {@link #newIntentWithAccount}. */
    public static Intent createIntentWithAccount(Context context, String loginId, String loginPass, boolean fromUserModel, int jumpType) {
        return newIntentWithAccount(context, loginId, loginPass, fromUserModel, jumpType);
    }

    /** Name used by the update-warn screen for {@link #newIntentWithJumpType}. */
    public static Intent createIntent(Context context, boolean fromUserModel, int jumpType) {
        return newIntentWithJumpType(context, fromUserModel, jumpType);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Logger.logDebug("RegisterActivity", "onDateSetListener--year:" + year + ";monthOfYear:" + month + ";dayOfMonth:"
                    + dayOfMonth);
            // DatePicker reports the month as 0-11, hence month + 1 before DateUtils.buildDate.
            Date date = DateUtils.buildDate(year, month + 1, dayOfMonth);
            // An age under 10 and an age under 18 each get their own warning toast, but the date
            // is still shown and stored in userModel.birthday either way.
            if (DateUtils.getAge(date) < 10) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge10));
            } else if (DateUtils.getAge(date) < 18) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.RegisterViewController_lowAge18));
            }
            birthdayEt.setText(DateUtils.formatWithPattern(date, getContext().getResources().getString(R.string.date_format_day)));
            userModel.birthday = date;
        }
    };

    /**
     * 1 means male and 0 female, as set by selectMale and selectFemale; initData calls selectMale,
     * so the form starts on male.
     */
    private int gender = 1;
    /**
     * Checked last in register; a false value blocks registration with the approval toast.
     */
    private boolean agreementAccepted = true;
    /**
     * Cleared when the avatar adapter reports a finished selection; while it is true, switching
     * gender swaps the placeholder avatar.
     */
    private boolean useDefaultAvatar = true;
    private SelectPhotoTaskAdapter avatarSelectAdapter;
    private PhotoHandler photoHandler;
    UserModel userModel;
    String heightUnit;
    /**
     * Feet and inches from the last imperial height pick, used to reopen the height picker at the
     * same values.
     */
    int inches, feet;
    String email, password;
    RegisterPresenter presenter;
    private ConnectionChecker connectionChecker;
    /**
     * Read from key_user_model in GDPR mode; when true, register goes through the presenter
     * instead of saving the user locally.
     */
    private boolean fromUserModel;
    /**
     * Set true in initData; gates copying the athlete switch into userModel.athleteLevel.
     */
    private boolean athleteSupported;
    private boolean athleteChecked;
    /**
     * Stays -1 unless a key_jump_type extra is present; finishOrGoToLogin treats only 1 as a plain
     * finish.
     */
    private int jumpType = -1;

    /**
     * Starts the switch off and mirrors every toggle into athleteChecked, which register turns
     * into an athleteLevel of 1 or 0.
     */
    private void initAthleteSwitch(){
        athleteChecked = false;
        athleteSb.setChecked(athleteChecked);
        athleteSb.setOnCheckedChangeListener(new XSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XSwitchButton view, boolean isChecked) {
                athleteChecked = isChecked;

            }
        });

    }
    private void navigateToMain() {
        Intent intent = ErosMainActivity.createLoginIntent(this, true);
        // Clearing the task means Back from the main screen cannot return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * A type of 1 just closes this screen and returns to its caller; any other value, including
     * the default -1, replaces the whole task with the login screen.
     */
    private void finishOrGoToLogin(int type) {
        if (type == 1) {
            finish();
        } else {
            Intent intent = ErosLoginActivity.newIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Falls back to a fixed default date when no birthday has been picked yet.
     */
    private void showBirthdayPicker(Date birthday) {
        if (birthday == null) {
            // 默认选1990-01-01
            birthday = DateUtils.parseDate("1990-01-01");
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(birthday);

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, the same as DatePickerDialog expects, so no adjustment is
        // needed here, unlike in dateSetListener.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        dialog.show();
    }

    public void pickBirthday() {
        showBirthdayPicker(userModel.birthday);
    }

    public void pickHeight() {
        HeightPickerDialog.HeightPickerBuilder builder = new HeightPickerDialog.HeightPickerBuilder()
                .setListener(new HeightPickerDialog.OnValuesSelectedListener() {
                    @Override
                    public void onValuesSelected(int lastFirstValue, int lastSecondValue) {
                        // A first value above 11 is read as centimetres and anything up to 11 as
                        // feet: 170 takes the metric branch, while 5 takes the imperial branch
                        // with lastSecondValue as inches.
                        if (lastFirstValue > 11) {
                            //cm

                            heightEt.setText(lastFirstValue + "cm");
                            userModel.height = lastFirstValue;
                            userModel.weightUnit = 0;

                        } else {
                            feet = lastFirstValue;
                            inches = lastSecondValue;

                            heightEt.setText(lastFirstValue + "'" + lastSecondValue + "\"");
                            // Height is stored in userModel as whole centimetres in both branches,
                            // whichever unit was picked.
                            int height = MathUtil.roundToInt(MathUtil.feetInchToCm(lastFirstValue, lastSecondValue));
                            userModel.height = height;
                            userModel.weightUnit = 1;

                        }

                        // The chosen unit is saved so the next pickHeight opens in the same unit.
                        String unit = lastFirstValue > 11 ? "cm" : "inch";
                        PreferenceStore.DefaultPreferences.putString("unit_height", unit, 0L, 1);


                    }
                });
        // Defaults to inch when no unit has been stored yet.
        heightUnit = PreferenceStore.DefaultPreferences.getString("unit_height", "inch", 0L);
        // A zero height means nothing has been picked yet, so the picker opens with its own
        // defaults; otherwise it reopens at the previous feet and inches or at the previous
        // centimetre value.
        if (userModel.height != 0) {
            if (heightUnit.equals("inch")) {
                builder.setLastValue(feet, inches);
            } else {
                builder.setDefaultHeight(userModel.height);
            }
            builder.setUnit(heightUnit);
        }


        builder.setUnit(heightUnit)
                .setTheme(getThemeColor())
                .setContext(this)
                .build()
                .show();
    }

    public void pickAvatar() {
        photoHandler.beginSelectPhoto(avatarSelectAdapter);
    }

    /**
     * Refreshes userModel from the form and fields first, then validates in a fixed order:
     * nickname, birthday, height, agreement. Only the first failure is shown as a toast, and
     * nothing is sent.
     */
    public void register() {
        String errorMessage = null;


        userModel.account = email;
        userModel.nickname = usernameEt.getText().toString();


        userModel.gender = gender;
        // Takes the avatar adapter's target filename as avatarUrl, whether or not a photo was
        // picked.
        userModel.avatarUrl = avatarSelectAdapter.getTargetFilename();
        if (ResourceUtils.isEmpty(userModel.nickname)) {
            errorMessage = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userModel.birthday == null) {
            errorMessage = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            errorMessage = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        } else if (!agreementAccepted) {
            errorMessage = getResources().getString(R.string.RegisterViewController_approval);
        }
        if (errorMessage != null) {
            ToastUtils.showToast(this, errorMessage);
            return;
        }
        if (athleteSupported) {
            userModel.athleteLevel = athleteChecked ? 1 : 0;
        }
        if (!isBirthdayValid(userModel.birthday)) {
            return;
        }
        // In GDPR mode without fromUserModel, registration stays local: the model is mapped to a
        // User and stored through a freshly reset ConnectionChecker, the app version is recorded
        // under key_version_code, and the main screen opens without calling the presenter.
        if (FeatureFlags.isGdprMode()) {
            if (fromUserModel) {
                presenter.register(userModel, password, 0);
            } else {
                //本地注册
                User user = UserMapper.toRecordDecodingAvatar(userModel);
                connectionChecker.reset();
                connectionChecker.saveUser(user);
                PreferenceStore.DefaultPreferences.putString("key_version_code", AppConfig.appVersion, 0L, 1);
                navigateToMain();

            }
        } else {
            presenter.register(userModel, password, 0);
        }
        MobclickAgent.f(email);
    }

    private boolean isBirthdayValid(Date birthday) {
        return true;
    }


    /**
     * Switches to the male placeholder only while no photo has been picked, gives the male option
     * the theme background and clears the female one.
     */
    public void selectMale() {
        gender = 1;
        if (useDefaultAvatar) {
            avatarIv.setImageResource(R.drawable.avatar_man);
        }
        manLy.setSelected(true);
        womanLy.setSelected(false);
        manLy.setBackground(ShapeDrawableFactory.createThemeBackground(getThemeColor()));
        womanLy.setBackground(null);

    }

    /**
     * Mirror of selectMale for gender 0, with the female placeholder.
     */
    public void selectFemale() {
        gender = 0;
        if (useDefaultAvatar) {
            avatarIv.setImageResource(R.drawable.avatar_woman);
        }
        womanLy.setSelected(true);
        womanLy.setBackground(ShapeDrawableFactory.createThemeBackground(getThemeColor()));
        manLy.setSelected(false);
        manLy.setBackground(null);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_activity;
    }

    @Override
    protected void applyTheme() {

        getTitleBar().applyThemeColor(getThemeColor());
        registerBtn.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getThemeColor()));
        athleteSb.setThemeColor(getThemeColor());
        if (FeatureFlags.isGdprMode()) {
            // jumpType is copied at the moment applyTheme runs, so the title-bar back action keeps
            // that value even if the field changes later.
            final int jump = jumpType;
            getTitleBar().setOnBackClick(new Runnable() {
                @Override
                public void run() {
                    finishOrGoToLogin(jump);
                }
            });

        }
    }

    @Override
    public void bindViews() {
        avatarIv = (HexagonImageView) findViewById(R.id.registerIv);
        usernameEt = (EditTextWithClear) findViewById(R.id.usernameEt);
        birthdayEt = (EditText) findViewById(R.id.birthdayEt);
        heightEt = (EditText) findViewById(R.id.heightEt);
        registerManIv = (ImageView) findViewById(R.id.registerManIv);
        registerManTv = (TextView) findViewById(R.id.registerManTv);
        manLy = (TextView) findViewById(R.id.manLy);
        registerWomanIv = (ImageView) findViewById(R.id.registerWomanIv);
        registerWomanTv = (TextView) findViewById(R.id.registerWomanTv);
        womanLy = (TextView) findViewById(R.id.womanLy);
        registerBtn = (Button) findViewById(R.id.registerBtn);
        registerLy = (LinearLayout) findViewById(R.id.registerLy);
        athleteRl = (RelativeLayout) findViewById(R.id.athleteRl);
        athleteRlDesc = (RelativeLayout) findViewById(R.id.athleteRl_desc);
        athleteSb = (XSwitchButton) findViewById(R.id.athleteSb);
        gdprDescTv = (TextView) findViewById(R.id.gdpr_desc_tv);

        // onClick dispatches on the ids of these views, so each one wired here needs a matching
        // branch there.
        avatarIv.setOnClickListener(this);
        birthdayEt.setOnClickListener(this);
        heightEt.setOnClickListener(this);
        manLy.setOnClickListener(this);
        womanLy.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets photoHandler finish the photo selection it started in
        // pickAvatar.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // In GDPR mode the back key goes through finishOrGoToLogin first, and the default back
        // handling still runs after it.
        if (FeatureFlags.isGdprMode()) {
            finishOrGoToLogin(jumpType);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.registerIv) {
            pickAvatar();
        } else if (viewId == R.id.birthdayEt) {
            pickBirthday();
        } else if (viewId == R.id.heightEt) {
            pickHeight();
        } else if (viewId == R.id.manLy) {
            selectMale();
        } else if (viewId == R.id.womanLy) {
            selectFemale();
        } else if (viewId == R.id.registerBtn) {
            register();
        }
    }

    @Override
    protected void initData() {

        // Shows the male placeholder to match the default gender.
        avatarIv.setImageResource(R.drawable.avatar_man);
        connectionChecker = new ConnectionChecker();
        athleteSupported = true;
        athleteRl.setVisibility(View.VISIBLE);
        athleteRlDesc.setVisibility(View.VISIBLE);
        if (FeatureFlags.isGdprMode()) {
            Intent intent = getIntent();
            if (intent != null) {
                fromUserModel = intent.getBooleanExtra("key_user_model", false);
            }
            if (intent != null && intent.hasExtra("key_jump_type")) {
                jumpType = intent.getIntExtra("key_jump_type", -1);
            }
            gdprDescTv.setVisibility(View.VISIBLE);
        } else {
            gdprDescTv.setVisibility(View.GONE);
        }
        presenter = new RegisterPresenter();
        getTitleBar().setTitle(getResources().getString(R.string.LoginAndRegister_register), getResources().getColor(R.color.white));
        // Read outside the GDPR check, so both values are null when the screen was opened with
        // newIntentWithJumpType.
        email = getIntent().getStringExtra("key_email");
        password = getIntent().getStringExtra("key_password");
        initAthleteSwitch();

        avatarSelectAdapter = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, avatarIv);
        avatarSelectAdapter.setOnFinishListener(new SelectPhotoTaskAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                useDefaultAvatar = false;
            }
        });
        // Bridges the photo handler's permission checks to PermissionUtils, reducing each
        // PermissionState to a single granted flag.
        photoHandler = new PhotoHandler(this, new PhotoHandler.OnPhotoPermissionListener() {
            @Override
            public boolean isPermissionGranted(String permission) {
                return PermissionUtils.INSTANCE.isPermissionGranted(ErosRegisterActivity.this, permission);
            }

            @Override
            public Observable<Boolean> onGetPermission(String permissionString) {
                return PermissionUtils.INSTANCE.requestPermission(ErosRegisterActivity.this, ErosRegisterActivity.this, permissionString)
                        .flatMap(new Func1<PermissionState, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(PermissionState permissionState) {
                                return Observable.just(permissionState.isGranted());
                            }
                        });
            }
        });
        // userModel is created here, so the pickers and register depend on initData having run.
        userModel = new UserModel();
        presenter.attachView(this);
        selectMale();
        usernameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down on the username field hides the keyboard and
                // consumes the event; other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

}
