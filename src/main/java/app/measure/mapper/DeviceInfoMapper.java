/*
 * Converts a stored DeviceInfoEntity into a DeviceInfoModel and returns null for null input. Name,
 * model, branding and measurement-capability values are copied across directly, null values
 * included. The last five values, from forceFlag to deviceType, are copied only when the entity's
 * value is non-null. Otherwise the model keeps whatever DeviceInfoModel sets for them on
 * construction, so an entity with null values does not overwrite those starting values.
 */
package app.measure.mapper;

import base.ModelMapper;
import scale.model.DeviceInfoEntity;

import com.calnoto.foreign.measure.model.DeviceInfoModel;

public class DeviceInfoMapper extends ModelMapper<DeviceInfoModel, DeviceInfoEntity> {
    @Override
    public DeviceInfoModel map(DeviceInfoEntity deviceInfoEntity) {
        if (deviceInfoEntity == null) return  null;
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.scaleName = deviceInfoEntity.scaleName();
        deviceInfoModel.internalModel = deviceInfoEntity.internalModel();
        deviceInfoModel.logo = deviceInfoEntity.logo();
        deviceInfoModel.company = deviceInfoEntity.company();
        deviceInfoModel.icon = deviceInfoEntity.icon();
        deviceInfoModel.showName = deviceInfoEntity.showName();
        deviceInfoModel.decoderType = deviceInfoEntity.decoderType();
        deviceInfoModel.measureMethod = deviceInfoEntity.measureMethod();
        deviceInfoModel.bodyshape = deviceInfoEntity.bodyshape();
        deviceInfoModel.ffm = deviceInfoEntity.ffm();
        deviceInfoModel.weight = deviceInfoEntity.weight();
        deviceInfoModel.bmi = deviceInfoEntity.bmi();
        deviceInfoModel.bodyfat = deviceInfoEntity.bodyfat();
        deviceInfoModel.subfat = deviceInfoEntity.subfat();
        deviceInfoModel.visfat = deviceInfoEntity.visfat();
        deviceInfoModel.water = deviceInfoEntity.water();
        deviceInfoModel.muscle = deviceInfoEntity.muscle();
        deviceInfoModel.bone = deviceInfoEntity.bone();
        deviceInfoModel.skeletalMuscle = deviceInfoEntity.skeletalMuscle();
        deviceInfoModel.protein = deviceInfoEntity.protein();
        deviceInfoModel.bmr = deviceInfoEntity.bmr();
        deviceInfoModel.bodyage = deviceInfoEntity.bodyage();
        // Guarded copies: a null in the entity leaves the model's own value for that field in
        // place.
        if (deviceInfoEntity.forceFlag() != null) deviceInfoModel.forceFlag = deviceInfoEntity.forceFlag();
        if (deviceInfoEntity.bandName() != null) deviceInfoModel.bandName = deviceInfoEntity.bandName();
        if (deviceInfoEntity.scaleType() != null) deviceInfoModel.scaleType = deviceInfoEntity.scaleType();
        if (deviceInfoEntity.category() != null) deviceInfoModel.category = deviceInfoEntity.category();
        if (deviceInfoEntity.deviceType() != null) deviceInfoModel.deviceType = deviceInfoEntity.deviceType();
        return deviceInfoModel;
    }
}
