/*
 * Carries one user's profile, body measurements and name settings, and derives from them the
 * texts, sizes and avatar that screens show, plus a BleUser built from height, gender, birthday,
 * id and athlete level. getDisplayName picks between nickname and defaultName by nameType and
 * backs getName, getShowName and getAccountName. Height text depends on the stored unit preference
 * and the icon size on IndicatorValueFormatter's unit mode. load reads a stored user through a new
 * ConnectionChecker and UserMapper on each subscription, and the Parcelable methods copy every
 * public field except selected in one fixed order.
 */
package com.calnoto.foreign.user.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.other.image.ImageUtils;
import com.dravanex.calnoto.R;
import com.dravanex.scale.model.BleUser;

import util.MathUtil;
import app.units.IndicatorValueFormatter;
import prefs.PreferenceStore;
import config.FeatureFlags;
import connection.ConnectionChecker;

import java.util.Date;

import app.user.mapper.UserMapper;
import rx.Observable;
import rx.Subscriber;

public class UserModel implements Cloneable, Parcelable {

    public long userId;
    public String account;

    /**
     * The account's e-mail and account name (either can be the login name).
     */
    public String email;

    public String accountName;

    /**
     * 用户性别, 1代表男，0代表女
     */
    public int gender = 1;
    /**
     * 用户身高，默认为0
     */
    public int height;

    public int weightUnit;

    public int bodyType;
    // 腰围
    public int waistline;

    public int athleteLevel;

    public int exerciseLevel;

    public int sportGoal = 2;

    public float weight;

    public float bodyFat;

    public float muscleRate;

    public int impedance;

    public String defaultName;

    /**
     * 显示名称类型
     */
    public int nameType;

    public String nickname;

    public String avatarUrl;

    public Date birthday;

    public Date registerDate;

    public Date updateDate;

    public String extraInfo1;

    public String extraInfo2;

    public String extraInfo3;

    public int extraFlag;

    public String extraText;

    public boolean selected = false;

    /**
     * The user's body-fat goal in percent, as text ("" or null while none is set).
     */
    public String bodyfat_goal;

    /**
     * 0 for the account holder, 1 for a family member added on this phone.
     */
    public int userType;

    /**
     * Where the user was registered (the record's data source): 0 at the server, 1 on this phone.
     */
    public int registerType;

    /**
     * The account name and the nickname, as the user list searches them (copies of accountName and
     * nickname taken when the model is made from a record).
     */
    public String userName;

    public String nickName;

    /**
     * 1 for a family member added on this phone (the user list shows the family mark), else 0; as
     * userType.
     */
    public int familyFlag;

    /**
     * When the user last measured (the record's last measure time), or null.
     */
    public Date measureTime;

    /**
     * Asked in loadAvatar whether to load avatarUrl through displayImage or as a local image; a
     * fresh one is made for every instance, including each one read from a parcel.
     */
    private ConnectionChecker avatarState = new ConnectionChecker();

    /**
     * The user's id, as userId.
     */
    public long getId() {
        return userId;
    }

    /**
     * The user's id at the server, as userId.
     */
    public long getServerId() {
        return userId;
    }

    public long getUserId() {
        return userId;
    }

    /** The account's name; a family member added on this phone has none and shows its own name. */
    public String getAccountName() {
        return accountName != null ? accountName : getDisplayName();
    }

    /**
     * The name shown for the user, as {@link #getDisplayName()}.
     */
    public String getName() {
        return getDisplayName();
    }

    /**
     * The day of the last measurement in the phone's date style, or "" when the user has not
     * measured.
     */
    public String getMeasureTimeText(Context context) {
        if (measureTime == null) {
            return "";
        }
        // Style 2 is the same date style that formatRegisterDate uses.
        return DateUtils.formatDateStyled(measureTime, 2);
    }

    public int getAge() {
        // The age comes from birthday alone; toBleUser uses it to choose the athlete level it
        // passes.
        return DateUtils.getAge(birthday);
    }

    @Override
    public Object clone() {
        try {
            // Object.clone gives a shallow copy, so the clone shares the Date objects and
            // avatarState with the original; the catch cannot run because the class implements
            // Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public BleUser toBleUser() {
        BleUser bleUser = new BleUser();
        bleUser.I(height);
        bleUser.H(gender);
        bleUser.C(birthday);
        // The id is passed as its decimal text, for example 1024 becomes "1024".
        bleUser.K("" + userId);
        // Under 18 the athlete level is replaced by 0: for example age 17 with athleteLevel 2
        // passes 0, while age 18 passes 2.
        bleUser.A(getAge() < 18 ? 0 : athleteLevel);
        return bleUser;
    }

    public float getIconSize() {
        // Gender 1 gets base size 60 and every other value 50; the special unit mode returns these
        // numbers as they are, the other two modes convert them through MathUtil.
        if (IndicatorValueFormatter.isSpecialUnit()) {
            return gender == 1 ? 60 : 50;
        } else if (IndicatorValueFormatter.isAltUnit()) {
            return gender == 1 ? MathUtil.convertToAltUnit(60) : MathUtil.convertToAltUnit(50);
        } else {
            return gender == 1 ? MathUtil.convertToUnit(60) : MathUtil.convertToUnit(50);
        }
    }

    public String formatBirthday(Context context) {
        return birthday == null ? "" :
                DateUtils.formatWithPattern(birthday,
                        context.getResources().getString(R.string.date_format_day));
    }

    public String getHeightText() {
        // The preference is read before the zero check; any value other than "cm", including the
        // "inch" default, selects the feet-and-inches text.
        String heightUnit = PreferenceStore.DefaultPreferences.getString("unit_height", "inch", 0L);
        // A height of 0 means none is set, so nothing is shown in either unit.
        if (height == 0) {
            return "";
        }
        if (heightUnit.equals("cm")) {
            // height is printed as centimetres here, for example 170 gives "170cm".
            return height + "cm";
        } else {
            int[] inch = MathUtil.toFeetInches(height);
            // The two numbers from toFeetInches are printed as first, apostrophe, second, double
            // quote; for example {5, 7} gives 5'7".
            return inch[0] + "'" + inch[1] + "\"";
        }
    }

    public String formatRegisterDate(Context context) {
        if (registerDate == null) {
            return "";
        }
        return DateUtils.formatDateStyled(registerDate, 2);
    }

    public String getDisplayName() {
        // nameType 0 returns nickname even when it is null, 2 falls back to defaultName only when
        // nickname is null, and every other value returns defaultName; for example nameType 2 with
        // a null nickname and defaultName "User1" gives "User1".
        switch (nameType) {
            case 0:
                return nickname;
            case 2:
                return nickname == null ? defaultName : nickname;
            default:
                return defaultName;
        }
    }

    /**
     * The name shown for the user, as {@link #getDisplayName()}.
     */
    public String getShowName() {
        return getDisplayName();
    }

    public boolean isNameTypeDefault() {
        // True exactly in the case where getDisplayName returns nickname with no fallback.
        return nameType == 0;
    }

    public void loadAvatar(ImageView imageView) {
        // Stays 0 when gender is neither 1 nor 0, so no gender placeholder is passed on.
        int defaultImg = 0;
        if (gender == 1) {
            defaultImg = R.drawable.avatar_man;
        } else if (gender == 0) {
            defaultImg = R.drawable.avatar_woman;
        }
        // With the flag on, a connected checker or an empty avatarUrl still goes through
        // displayImage with the placeholder, and only a non-empty URL while not connected is
        // loaded as a local image, without a placeholder; with the flag off, displayImage is used
        // every time.
        if (FeatureFlags.isEnabled()) {
            if (avatarState.isConnected()) {
                ImageUtils.displayImage(avatarUrl, imageView, defaultImg);
            } else if (TextUtils.isEmpty(avatarUrl)) {
                ImageUtils.displayImage(avatarUrl, imageView, defaultImg);
            } else {
                ImageUtils.loadLocalImage(avatarUrl, imageView);
            }
        } else {
            ImageUtils.displayImage(avatarUrl, imageView, defaultImg);
        }
    }

    /**
     * Shows the user's avatar in imageView, as {@link #loadAvatar(ImageView)}.
     */
    public void showAvatar(ImageView imageView) {
        loadAvatar(imageView);
    }

    /**
     * The stored user with this id, read when subscribed; emits nothing when there is none.
     */
    public Observable<UserModel> load(final long userId) {
        return Observable.create(new Observable.OnSubscribe<UserModel>() {
            @Override
            public void call(Subscriber<? super UserModel> subscriber) {
                // Each subscription reads again with new mapper and checker objects, and the
                // userId argument is used, not this model's own userId or other fields.
                UserModel model = new UserMapper().toModel(new ConnectionChecker().getUser(userId));
                if (model != null) {
                    subscriber.onNext(model);
                }
                // Completes in both cases, so a missing user yields an empty sequence rather than
                // an error.
                subscriber.onCompleted();
            }
        });
    }

    public void setSelected(boolean selected) {
        // selected is not parcelled, so a copy read from a parcel starts unselected.
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in the Parcel constructor exactly; a new field
        // has to be added at the same place in both.
        dest.writeLong(this.userId);
        dest.writeString(this.account);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeInt(this.height);
        dest.writeInt(this.weightUnit);
        dest.writeInt(this.bodyType);
        dest.writeInt(this.waistline);
        dest.writeInt(this.athleteLevel);
        dest.writeInt(this.exerciseLevel);
        dest.writeInt(this.sportGoal);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.bodyFat);
        dest.writeFloat(this.muscleRate);
        dest.writeInt(this.impedance);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.defaultName);
        dest.writeInt(this.nameType);
        // -1 marks a missing date
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeLong(this.registerDate != null ? this.registerDate.getTime() : -1);
        dest.writeLong(this.updateDate != null ? this.updateDate.getTime() : -1);
        dest.writeString(this.extraInfo1);
        dest.writeString(this.extraInfo2);
        dest.writeString(this.extraInfo3);
        dest.writeInt(this.extraFlag);
        dest.writeString(this.extraText);
        dest.writeString(this.email);
        dest.writeString(this.accountName);
        dest.writeString(this.bodyfat_goal);
        dest.writeInt(this.userType);
        dest.writeInt(this.registerType);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeInt(this.familyFlag);
        // measureTime uses the same -1 marker as the three dates above.
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
    }

    /**
     * Starts with gender 1 and sportGoal 2 from the field initializers; the other fields stay
     * zero, false or null.
     */
    public UserModel() {
    }

    /**
     * Reads in the order writeToParcel writes, so the initializer values of gender and sportGoal
     * are replaced by the parcelled ones.
     */
    protected UserModel(Parcel in) {
        this.userId = in.readLong();
        this.account = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.height = in.readInt();
        this.weightUnit = in.readInt();
        this.bodyType = in.readInt();
        this.waistline = in.readInt();
        this.athleteLevel = in.readInt();
        this.exerciseLevel = in.readInt();
        this.sportGoal = in.readInt();
        this.weight = in.readFloat();
        this.bodyFat = in.readFloat();
        this.muscleRate = in.readFloat();
        this.impedance = in.readInt();
        this.avatarUrl = in.readString();
        this.defaultName = in.readString();
        this.nameType = in.readInt();
        long tmpBirthday = in.readLong();
        // -1 turns back into null, and any other value into a Date at that many milliseconds.
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        long tmpRegisterDate = in.readLong();
        this.registerDate = tmpRegisterDate == -1 ? null : new Date(tmpRegisterDate);
        long tmpUpdateDate = in.readLong();
        this.updateDate = tmpUpdateDate == -1 ? null : new Date(tmpUpdateDate);
        this.extraInfo1 = in.readString();
        this.extraInfo2 = in.readString();
        this.extraInfo3 = in.readString();
        this.extraFlag = in.readInt();
        this.extraText = in.readString();
        this.email = in.readString();
        this.accountName = in.readString();
        this.bodyfat_goal = in.readString();
        this.userType = in.readInt();
        this.registerType = in.readInt();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.familyFlag = in.readInt();
        long tmpMeasureTime = in.readLong();
        this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
    }

    /**
     * Android uses this creator to rebuild UserModel objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
