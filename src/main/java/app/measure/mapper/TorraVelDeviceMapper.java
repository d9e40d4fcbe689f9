/*
 * Converts a BodyRecord into a TorraVelDeviceModel one value at a time and returns null for null
 * input; hasBind comes from the record's getStatus.
 */
package app.measure.mapper;

import base.ModelMapper;
import scale.model.BodyRecord;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;

public class TorraVelDeviceMapper extends ModelMapper<TorraVelDeviceModel, BodyRecord> {
    @Override
    public TorraVelDeviceModel map(BodyRecord bodyRecordEntity) {
        if (bodyRecordEntity == null) return null;
        TorraVelDeviceModel model = new TorraVelDeviceModel();
        model.scaleType = bodyRecordEntity.scaleType();
        model.scaleName = bodyRecordEntity.scaleName();
        model.internalModel = bodyRecordEntity.internalModel();
        model.mac = bodyRecordEntity.mac();
        model.alias = bodyRecordEntity.alias();
        model.bindTime = bodyRecordEntity.bindTime();
        model.uploadStatus = bodyRecordEntity.uploadStatus();
        model.deviceType = bodyRecordEntity.deviceType();
        // The bind flag comes from getStatus, unlike the other values, which are read from
        // same-named accessors.
        model.hasBind = bodyRecordEntity.getStatus();
        return model;
    }
}
