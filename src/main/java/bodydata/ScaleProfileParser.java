/*
 * Builds a DeviceInfoEntity from a scale profile JSON object by copying fields key by key,
 * including the nested brand_info object. Most keys are read without a presence check. Two string
 * fields treat an empty value as 0. Four keys are optional. One specific scale name gets a fixed
 * fat-free-weight value that overrides the JSON.
 */
package bodydata;

import com.google.gson.JsonObject;

import r6.JsonConverter;
import scale.model.DeviceInfoEntity;

public class ScaleProfileParser extends JsonConverter<DeviceInfoEntity> {

    @Override
    public DeviceInfoEntity parse(JsonObject profile) {
        DeviceInfoEntity device = new DeviceInfoEntity();
        // Every key read with get() and no has() check is required: a missing key makes get()
        // return null, and the chained getter then throws NullPointerException.
        device.setScaleName(profile.get("scale_name").getAsString());
        device.setInternalModel(profile.get("internal_model").getAsString());
        JsonObject brandInfo = profile.getAsJsonObject("brand_info");
        device.setLogo(brandInfo.get("logo").getAsString());
        device.setLogoIco(brandInfo.get("logo_ico").getAsString());
        device.setCompanyName(brandInfo.get("company_name").getAsString());
        // When brand_name is absent, the entity's brand name is left at whatever it already holds.
        if (brandInfo.has("brand_name")) {
            device.setBrandName(brandInfo.get("brand_name").getAsString());
        }
        // An empty string maps to 0. Any other value must be numeric, for example "3" gives 3,
        // while "abc" makes getAsInt throw NumberFormatException.
        if (!profile.get("ble_profile_version").getAsString().equals("")) {
            device.setBleProfileVersion(profile.get("ble_profile_version").getAsInt());
        } else {
            device.setBleProfileVersion(0);
        }
        device.setLanguage(profile.get("model").getAsString());
        String database_method = profile.get("method").getAsString();
        // Same empty-means-zero rule, parsed with Integer.parseInt: "" gives 0 and "2" gives 2,
        // while a non-numeric value throws.
        if (database_method.length() == 0) {
            device.setMethod(0);
        } else {
            device.setMethod(Integer.parseInt(database_method));
        }
        device.setBodyShape(profile.get("body_shape").getAsInt());
        device.setFatFreeWeight(profile.get("fat_free_weight").getAsInt());
        // This check runs after the JSON value is stored, so for this one scale name the result is
        // always 1, whatever the profile says.
        if (device.getScaleName().equals("Yolanda-CS10C")) {
            device.setFatFreeWeight(1);
        }
        device.setWeight(profile.get("weight").getAsInt());
        device.setBmi(profile.get("bmi").getAsInt());
        device.setBodyfat(profile.get("bodyfat").getAsInt());
        device.setSubfat(profile.get("subfat").getAsInt());
        device.setVisfat(profile.get("visfat").getAsInt());
        device.setWater(profile.get("water").getAsInt());
        device.setMuscle(profile.get("muscle").getAsInt());
        device.setBone(profile.get("bone").getAsInt());
        device.setSinew(profile.get("sinew").getAsInt());
        device.setProtein(profile.get("protein").getAsInt());
        device.setBmr(profile.get("bmr").getAsInt());
        device.setBodyage(profile.get("bodyage").getAsInt());
        device.setUpdatedStamp(profile.get("updated_stamp").getAsLong());
        device.setDeviceType(profile.get("device_type").getAsInt());
        // The last three keys are optional and keep the entity's defaults when absent.
        if (profile.has("force_flag")) {
            device.setForceFlag(profile.get("force_flag").getAsInt());
        }
        if (profile.has("scale_type")) {
            device.setScaleType(profile.get("scale_type").getAsInt());
        }
        if (profile.has("category")) {
            device.setCategory(profile.get("category").getAsInt());
        }
        return device;
    }
}
