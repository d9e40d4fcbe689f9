/*
 * Converts users between the stored User record, the UserModel domain object and outgoing
 * RequestParams. The two static builders fill a User from a model plus fixed defaults. They differ
 * in the id source, avatar decoding, sync state and default name. toModel goes back the other way
 * and reuses some model fields for goal values. toModels and transform wrap toModel, and
 * toRequestParams maps model fields onto request keys.
 */
package app.user.mapper;

import android.net.Uri;
import android.text.TextUtils;

import mockid.AppUserSource;
import app.network.RequestParams;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.user.model.UserModel;
import user.User;
import util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {

    public static User toRecord(UserModel model) {
        // The record's id comes from the local id source, not from model.userId.
        long userId = AppUserSource.source.getLocalId();
        User record = new User();

        record.setUserId(userId);
        record.setAvatarUrl(model.avatarUrl);
        record.setGender(model.gender);
        record.setHeight(model.height);
        record.setNickname(model.nickname);
        record.setDefaultName(model.defaultName);
        record.setBirthday(model.birthday);
        record.setAthleteLevel(model.athleteLevel);

        // Fields the model does not supply get fixed values, for example nameType 2, sportGoal 1
        // and dataSource 1. This means a record built here always reads back with registerType 1.
        record.setAccount("");
        record.setWeightUnit(0);
        record.setBodyType(0);
        record.setWaistline(0);
        record.setExerciseLevel(0);
        record.setNameType(2);
        record.setWeight(0.0F);
        record.setSportGoal(1);
        record.setMuscleRate(0.0F);
        record.setImpedance(null);
        record.setBodyFat(0.0F);

        record.setExtraInfo1(null);
        record.setExtraInfo2("");
        record.setExtraInfo3("");
        record.setExtraText("");
        record.setExtraFlag(0);
        record.setDataSource(1);
        return record;
    }

    /**
     * Unlike toRecord, this uses the remote id, sets syncState to 0 and clears the default name.
     * It also percent-decodes the avatar URL, so "%2F" becomes "/".
     */
    public static User toRecordDecodingAvatar(UserModel model) {
        long userId = AppUserSource.source.getRemoteId();
        User record = new User();

        record.setUserId(userId);
        record.setAvatarUrl(Uri.decode(model.avatarUrl));
        record.setGender(model.gender);
        record.setHeight(model.height);
        record.setNickname(model.nickname);
        record.setBirthday(model.birthday);
        record.setSyncState(0);
        record.setAthleteLevel(model.athleteLevel);

        record.setAccount("");
        record.setWeightUnit(0);
        record.setBodyType(0);
        record.setWaistline(0);
        record.setExerciseLevel(0);
        record.setNameType(2);
        record.setWeight(0.0F);
        record.setSportGoal(1);
        record.setMuscleRate(0.0F);
        record.setImpedance(null);
        record.setBodyFat(0.0F);
        record.setDefaultName("");

        record.setExtraInfo1(null);
        record.setExtraInfo2("");
        record.setExtraInfo3("");
        record.setExtraText("");
        record.setExtraFlag(0);
        record.setDataSource(1);
        return record;
    }

    public UserModel toModel(User record) {
        UserModel model = new UserModel();

        // A null record gives a null model, so callers of toModel and toModels must handle null.
        if (record == null) {
            return null;
        }
        model.userId = (record.getUserId());
        model.account = (record.getAccount());
        model.email = (record.getEmail());
        model.accountName = (record.getAccountName());
        model.nickname = (record.getNickname());
        model.gender = (record.getGender());
        model.height = (record.getHeight());
        model.weightUnit = (record.getWeightUnit());
        model.bodyType = (record.getBodyType());
        model.waistline = (record.getWaistline());
        model.athleteLevel = (record.getAthleteLevel());
        model.exerciseLevel = (record.getExerciseLevel());
        model.sportGoal = (record.getSportGoal());
        model.bodyFat = (record.getBodyFat());
        model.muscleRate = (record.getMuscleRate());
        // toRecord stores no impedance (null), which reads as 0.
        model.impedance = record.getImpedance() == null ? 0 : record.getImpedance();
        model.birthday = (record.getBirthday());
        model.height = (record.getHeight());
        model.avatarUrl = (record.getAvatarUrl());
        model.defaultName = (record.getDefaultName());
        model.nameType = (record.getNameType());
        model.updateDate = (record.getUpdateDate());
        model.extraInfo1 = (record.getExtraInfo1());
        model.extraInfo2 = (record.getExtraInfo2());
        model.extraInfo3 = (record.getExtraInfo3());
        model.registerDate = (record.getRegisterDate());
        model.extraText = (record.getExtraText());
        // Weight is copied only when the stored value is non-null. Otherwise the model keeps its
        // own default weight.
        if (record.getWeight() != null) {
            model.weight = (record.getWeight());
            model.registerDate = (record.getRegisterDate());
        }
        model.extraFlag = (record.getExtraFlag());
        model.bodyfat_goal = record.getBodyfatGoal();
        // The goal screen and the measuring tab read the weight goal as muscleRate and the goal
        // screen the body-fat goal as extraText.
        if (record.getWeightGoal() != null) model.muscleRate = record.getWeightGoal();
        if (record.getBodyfatGoal() != null) model.extraText = record.getBodyfatGoal();
        // Family members added on this phone are stored with status 1.
        model.userType = record.getStatus() != null && record.getStatus() == 1 ? 1 : 0;
        // familyFlag mirrors userType, so both are 1 only when status is exactly 1 and 0
        // otherwise, including when status is null.
        model.familyFlag = model.userType;
        model.measureTime = record.getLastMeasureTime();
        // A null data source reads as 0, which is distinct from the 1 that both builders write.
        model.registerType = record.getDataSource() == null ? 0 : record.getDataSource();
        model.userName = record.getAccountName();
        model.nickName = record.getNickname();
        return model;
    }

    /**
     * Same as {@link #toModel(User)}.
     */
    public UserModel transform(User record) {
        return toModel(record);
    }

    /**
     * The list is sized to the input. Every record yields one slot, and a null record yields a
     * null slot. The records list itself must not be null.
     */
    public List<UserModel> toModels(List<User> records) {
        List<UserModel> models = new ArrayList<>(records.size());
        for (User record : records) {
            models.add(toModel(record));
        }
        return models;
    }

    public RequestParams toRequestParams(UserModel model) {
        RequestParams map = new RequestParams();
        // Both id and weight are sent only for a user with a nonzero id. A new user with userId 0
        // sends neither.
        if (model.userId != 0) {
            map.putLong("id", model.userId);
        }
        if (model.userId != 0) {
            map.putFloat("weight", model.weight);
        }
        // nick_name is taken from defaultName and sent only when ResourceUtils.isAvailable accepts
        // it.
        if (ResourceUtils.isAvailable(model.defaultName)) {
            map.putString("nick_name", model.defaultName);
        }
        // Several keys differ from the field they carry: nickname goes to account_name, account to
        // email, bodyType to waistline, waistline to hip and weightUnit to height_unit.
        map.putString("account_name", model.nickname);
        map.putString("email", model.account);
        // Birthday is formatted with datePattern under the China locale.
        map.putString("birthday", DateUtils.formatWithChinaLocale(model.birthday, DateUtils.datePattern));
        map.putInt("waistline", model.bodyType);
        map.putInt("hip", model.waistline);
        // avatar is left out when the URL is null or empty.
        if (!TextUtils.isEmpty(model.avatarUrl)) {
            map.putString("avatar", model.avatarUrl);
        }
        map.putInt("height", model.height);
        map.putInt("gender", model.gender);
        map.putInt("height_unit", model.weightUnit);
        // weight_unit is always sent as 1 and category_type as 0, whatever the model holds.
        map.putInt("weight_unit", 1);
        map.putInt("category_type", 0);
        map.putInt("person_type", model.athleteLevel);
        return map;
    }
}
