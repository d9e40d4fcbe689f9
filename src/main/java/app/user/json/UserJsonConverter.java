/*
 * Builds a User from a JSON object. Required keys are read without a presence check, so each of
 * them must be present. Optional keys are read only when present. Status is always set to 0.
 */
package app.user.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.calnoto.foreign.domain.other.data.DateUtils;
import util.ResourceUtils;
import user.User;
import app.json.JsonConverter;

public class UserJsonConverter extends JsonConverter<User> {

    private Gson gson;

    public UserJsonConverter() {
        gson = new GsonBuilder().setDateFormat(DateUtils.dateTimePattern).create();
    }

    @Override
    public User convert(JsonObject jsonObject) {
        User user = new User();
        // The id is read as a string and then parsed, so it may arrive either as a JSON number or
        // as a numeric string.
        user.setId(Long.valueOf(jsonObject.get("id").getAsString()));
        user.setEmail(jsonObject.get("email").getAsString());
        user.setAccountName(jsonObject.get("account_name").getAsString());
        user.setGender(jsonObject.get("gender").getAsInt());
        user.setHeight(jsonObject.get("height").getAsInt());
        user.setHeightUnit(jsonObject.get("height_unit").getAsInt());
        user.setWaistline(jsonObject.get("waistline").getAsInt());
        user.setHip(jsonObject.get("hip").getAsInt());
        user.setPersonType(jsonObject.get("person_type").getAsInt());
        user.setCategoryType(jsonObject.get("category_type").getAsInt());
        user.setWeightUnit(jsonObject.get("weight_unit").getAsInt());
        user.setCurrentGoalWeight(jsonObject.get("current_goal_weight").getAsFloat());
        user.setWeightGoal(jsonObject.get("weight_goal").getAsFloat());
        user.setWeightGoalUnit(jsonObject.get("weight_goal_unit").getAsInt());
        // The weight goal is capped at 150 when its unit code is 2; for example, 180 with unit 2
        // becomes 150.0, while 180 with unit 1 is kept.
        if (jsonObject.get("weight_goal").getAsFloat() > 150 && jsonObject.get("weight_goal_unit").getAsInt() == 2) {
            user.setWeightGoal(150.0F);
        }
        user.setAvatarUrl(jsonObject.get("avatar_url").getAsString());
        if (jsonObject.has("weight")) {
            user.setWeight(jsonObject.get("weight").getAsFloat());
        }

        if (jsonObject.has("nick_name")) {
            user.setNickname(jsonObject.get("nick_name").getAsString());
        }

        if (jsonObject.has("birthday")) {
            user.setBirthday(DateUtils.parseDate(jsonObject.get("birthday").getAsString()));
        }

        if (jsonObject.has("time_stamp")) {
            // time_stamp is in seconds and is scaled to milliseconds, so 1 becomes 1000; a zero
            // value leaves the time stamp unset.
            Long time = jsonObject.get("time_stamp").getAsLong() * 1000;
            if (time != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Formatting and re-parsing gives a Date at whole-second precision in the
                    // default time zone; a ParseException is only printed, which leaves the time
                    // stamp unset.
                    user.setTimeStamp(sdf.parse(sdf.format(time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        if (jsonObject.has("weight_goal_date")
                && ResourceUtils.isValidDate(jsonObject.get("weight_goal_date").getAsString())) {
            user.setWeightGoalDate(DateUtils.parseDate(jsonObject.get("weight_goal_date").getAsString()));
        }

        if (jsonObject.has("facebook_account")) {
            user.setFacebookAccount(jsonObject.get("facebook_account").getAsString());
        }

        if (jsonObject.has("twitter_account")) {
            user.setTwitterAccount(jsonObject.get("twitter_account").getAsString());
        }

        if (jsonObject.has("line_account")) {
            user.setLineAccount(jsonObject.get("line_account").getAsString());
        }

        if (jsonObject.has("bodyfat_goal")) {
            user.setBodyfatGoal(jsonObject.get("bodyfat_goal").getAsString());
        }

        // Status is reset to 0 on every conversion, whatever the input holds.
        user.setStatus(0);
        return user;
    }

}
