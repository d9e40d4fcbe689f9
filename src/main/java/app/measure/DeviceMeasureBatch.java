/*
 * Turns one measurement into an ordered list of indicator items for display. The constructor
 * applies default flags to the device info. For each metric the device enables, it picks a
 * MetricReport implementation according to the current region type and asks it to build an item.
 * It then copies the report's title, level count, subtitle, labels and bar settings onto that item
 * and decides whether the item is available. The finished items, the measurement and the
 * flag-adjusted device info are kept in public fields, and findItem looks items up by reason
 * resource id.
 */
package app.measure;

import android.content.Context;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;

import analysis.AgeReport;
import analysis.BmiReport;
import analysis.BmiReport2;
import analysis.BmiStrategy;
import analysis.BmrStrategy;
import analysis.BodyAgeStrategy;
import analysis.BodyFatReport;
import analysis.BodyFatReport2;
import analysis.BodyFatStrategy;
import analysis.BodyShapeStrategy;
import analysis.BoneMassReport;
import analysis.BoneReport;
import analysis.BoneReportAlt;
import analysis.ExtendedWaterStrategy;
import analysis.FatFreeWeightReport;
import analysis.LevelReport;
import analysis.MetricReport;
import analysis.MuscleReport;
import analysis.ProteinReport;
import analysis.ScoreReport;
import analysis.SkeletalMuscleStrategy;
import analysis.SubFatStrategy;
import analysis.TargetRangeReport;
import analysis.ThreeLevelReport;
import analysis.TwoLevelReport;
import analysis.VisceralFatReport;
import analysis.VisceralFatReport2;
import analysis.VisceralFatStrategy;
import analysis.WaterReport;
import analysis.WaterStrategy;
import analysis.WeightReport;
import analysis.WeightReportExtended;
import analysis.WeightStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.report.ReportItemProvider;
import app.util.ListUtils;

public class DeviceMeasureBatch {

    private Map<String, DeviceInfoModel> deviceModels = new HashMap<>();

    /**
     * Set only at the end of the constructor. deviceInfo holds the result of
     * DeviceInfoModel.applyDefaultFlags rather than the raw argument.
     */
    public MeasuredDataModel measuredData;
    public DeviceInfoModel deviceInfo;

    /**
     * Filled in the order the metrics are checked below: weight, BMI, body fat, body shape,
     * fat-free mass, subcutaneous fat, visceral fat, water, muscle, skeletal muscle, bone,
     * protein, BMR, body age.
     */
    public final List<IndicatorItem> items = new ArrayList<>();

    public DeviceMeasureBatch(MeasuredDataModel md, DeviceInfoModel deviceInfo_, Context context) {
        // Generate sub result

        Collection<DeviceInfoModel> values = deviceModels.values();
        List<DeviceMeasureBatch> datas = new ArrayList<>();
        for (DeviceInfoModel deviceInfoModel : values) {
            datas.add(new DeviceMeasureBatch(md, deviceInfoModel, context));
        }

        Iterator<DeviceMeasureBatch> iterator = datas.iterator();
        ArrayList<IndicatorItem> datasets = new ArrayList<>();
        while (iterator.hasNext()){
            DeviceMeasureBatch next = iterator.next();
            datasets = ListUtils.concat(next.items, datasets);
        }

        // Every enabled check and every buildReport call below uses this returned value, not
        // deviceInfo_. The local shadows the field of the same name, which is why the field is
        // assigned through this at the end.
        DeviceInfoModel deviceInfo = DeviceInfoModel.applyDefaultFlags(deviceInfo_);

        List<MetricReport> tmpItems = new ArrayList<>();

        //体重
        if (deviceInfo.isWeightEnabled()) {
            MetricReport weight_r = new WeightReport(context);

            // Region type selects the report variant: 1 and 2 each swap in their own class, and
            // any other value keeps the one built above (region 2 gives WeightStrategy, region 0
            // keeps WeightReport). The same choice repeats for BMI, body fat, visceral fat, water,
            // skeletal muscle, bone, BMR and body age, with the region read again each time.
            switch (ReportItemProvider.INSTANCE.currentRegionType()) {
                case 1: {
                    weight_r = new WeightReportExtended(context);
                    break;
                }
                case 2: {
                    weight_r = new WeightStrategy(context);
                    break;
                }
            }
            tmpItems.add(weight_r);
        }
        //bmi或者bmi2
        if (deviceInfo.isBmiEnabled()) {
            MetricReport bmi_r =  new BmiStrategy(context);
            switch (ReportItemProvider.INSTANCE.currentRegionType()){
                case 1:{
                    bmi_r =  new BmiReport(context);
                    break;
                }
                case 2:{
                    bmi_r =  new BmiReport2(context);
                    break;
                }
            }
            tmpItems.add(bmi_r);
        }
        //bodyfat  or bodyfat2
        if (deviceInfo.isBodyfatEnabled()) {
            MetricReport bodyfat_r =  new BodyFatStrategy(context);

            switch (ReportItemProvider.INSTANCE.currentRegionType()) {
                case 1: {
                    bodyfat_r =  new BodyFatReport(context);
                    break;
                }
                case 2: {
                    bodyfat_r =  new BodyFatReport2(context);
                    break;
                }
            }
            tmpItems.add(bodyfat_r);
        }
        // Body shape, fat-free mass, subcutaneous fat, muscle and protein have one report class
        // each, whatever the region.
        if (deviceInfo.isBodyshapeEnabled()) {
            MetricReport bodyshape_r =  new BodyShapeStrategy(context);
            tmpItems.add(bodyshape_r);
        }
        if (deviceInfo.isFfmEnabled()) {
            MetricReport ffm_r =  new FatFreeWeightReport(context);
            tmpItems.add(ffm_r);
        }
        //subfat，皮下脂肪
        if (deviceInfo.isSubfatEnabled()) {
            MetricReport subfat_r =  new SubFatStrategy(context);
            tmpItems.add(subfat_r);
        }
        //visfat或者Visfat2
        if (deviceInfo.isVisfatEnabled()) {
            MetricReport visfat_r =  new VisceralFatStrategy(context);
            switch (ReportItemProvider.INSTANCE.currentRegionType()) {
                case 1: {
                    visfat_r =  new VisceralFatReport(context);
                    break;
                }
                case 2: {
                    visfat_r =  new VisceralFatReport2(context);
                    break;
                }
            }
            tmpItems.add(visfat_r);
        }

        //water
        if (deviceInfo.isWaterEnabled()) {
            MetricReport water_r =  new WaterStrategy(context);
            switch (ReportItemProvider.INSTANCE.currentRegionType()){
                case 1:{
                    water_r =  new WaterReport(context);
                    break;
                }
                case 2:{
                    water_r = new ExtendedWaterStrategy(context);
                    break;
                }
            }
            tmpItems.add(water_r);
        }

        //muscle,肌肉
        if (deviceInfo.isMuscleEnabled()) {
            MetricReport muscle_r =  new MuscleReport(context);
            tmpItems.add(muscle_r);
        }
        //skeletalMuscle
        if (deviceInfo.isSkeletalMuscleEnabled()) {
            MetricReport skeleton_r =  new SkeletalMuscleStrategy(context);

            switch(ReportItemProvider.INSTANCE.currentRegionType()){
                case 1:{
                    skeleton_r =  new LevelReport(context);
                    break;
                }
                case 2:{
                    skeleton_r =  new ThreeLevelReport(context);
                    break;
                }
                default:{
                    break;
                }

            }
            tmpItems.add(skeleton_r);
        }

        //boneMass
        if (deviceInfo.isBoneEnabled()) {
            MetricReport bone_r =  new BoneReport(context);

            switch (ReportItemProvider.INSTANCE.currentRegionType()){
                case 1:{
                    bone_r = new BoneReportAlt(context);
                    break;
                }
                case 2:{
                    bone_r = new BoneMassReport(context);
                    break;
                }
                default:{
                    break;
                }
            }
            tmpItems.add(bone_r);
        }
        //protein
        if (deviceInfo.isProteinEnabled()) {
            MetricReport protein_r =  new ProteinReport(context);
            tmpItems.add(protein_r);
        }

        //bmr
        if (deviceInfo.isBmrEnabled()) {
            MetricReport bmr_r =  new BmrStrategy(context);
            switch (ReportItemProvider.INSTANCE.currentRegionType()){
                case 1:{
                    bmr_r =  new ScoreReport(context);
                    break;
                }
                case 2:{
                    bmr_r =  new TwoLevelReport(context);
                    break;
                }
            }
            tmpItems.add(bmr_r);
        }
        //bodyage,身体年龄
        if (deviceInfo.isBodyageEnabled()) {
            MetricReport bodyage_r =  new BodyAgeStrategy(context);
            switch (ReportItemProvider.INSTANCE.currentRegionType()){
                case 1:{
                    bodyage_r =  new TargetRangeReport(context);
                    break;
                }
                case 2:{
                    bodyage_r =  new AgeReport(context);
                    break;
                }
            }
            tmpItems.add(bodyage_r);
        }

        // Stays 0 when no birthday is recorded, so age-gated items with a bar position above 0
        // become unavailable; with no birthday and a bar position of 18, 0 < 18 marks the item
        // unavailable.
        int age = 0;
        if (md.getBirthday() != null) {
            age = md.getAge();
        }

        for (MetricReport r : tmpItems) {
            final IndicatorItem item = r.buildReport(md, deviceInfo);
            // A null item is dropped, so items can be shorter than the list of enabled metrics.
            if(item == null) continue;
            item.setTitle(r.getTitle());
            item.setLevelCount(r.getLevelCount());
            item.setSubtitleRes(r.getSubtitleRes());
            item.setLabels(r.getLabels());

            // Bar resource and colors are set only when the report declares a nonzero bar
            // resource; otherwise the item keeps what buildReport gave it.
            if (r.getBarRes() != 0) {
                item.setBarRes(r.getBarRes());
                MetricReport.setBarColors(item, context);
            }
            // A report with isReversed true is always available, skipping every data check below.
            if (r.isReversed()){
                item.setAvailable(true);
            }else {

                // manually entered record
                if (md.getScaleName().equalsIgnoreCase("MANUALINPUT") && md.getScaleType() == -1 && md.getInternalModel().equalsIgnoreCase("0000")) {
                    if (r.getSubtitleRes() == 4) {
                        item.setAvailable(md.getBodyfat() > 0);
                    } else if (r.getSubtitleRes() == 3) {
                        if (age < r.getBarPosition()) {
                            item.setAvailable(false);
                        } else {
                            item.setAvailable(true);
                        }
                    } else {
                        item.setAvailable(false);
                    }
                } else {
                    // For other records, subtitle 3 is gated on age alone, and 15, 16 and 17 on
                    // heart rate, heart index and left weight being above 0. Anything else needs
                    // age at least the bar position and a valid body fat reading: age 30 with bar
                    // position 18 and valid body fat gives available, while age 10 gives
                    // unavailable before body fat is checked.
                    if (r.getSubtitleRes() == 3) {
                        if (age < r.getBarPosition()) {
                            item.setAvailable(false);
                        } else {
                            item.setAvailable(true);
                        }
                    } else {
                        if (r.getSubtitleRes() == 15) {
                            item.setAvailable(md.getHeartRate() > 0);
                        } else if (r.getSubtitleRes() == 16) {
                            item.setAvailable(md.getHeartIndex() > 0);
                        } else if (r.getSubtitleRes() == 17) {
                            item.setAvailable(md.getLeftWeight() > 0);
                        } else if (age < r.getBarPosition()) {
                            item.setAvailable(false);
                        } else {
                            if (md.isValidBodyfat()) {
                                item.setAvailable(true);
                            } else {
                                item.setAvailable(false);
                            }
                        }
                    }
                }
            }

            items.add(item);
        }

        // Both fields are assigned only after every item is built; the loop reads the parameters
        // and the local instead.
        measuredData = md;
        this.deviceInfo = deviceInfo;
    }

    /** The measurement the items were built from ({@link #measuredData}). */
    public MeasuredDataModel getMd() {
        return measuredData;
    }

    /** The items ({@link #items}). */
    public List<IndicatorItem> getList() {
        // Returns the live list, not a copy, so changes made by a caller also affect findItem.
        return items;
    }

    /**
     * Scans items in build order and returns the first with a matching reason resource id, so
     * among duplicates the earlier metric wins. Returns null when none matches or the list is
     * empty.
     */
    public IndicatorItem findItem(int reasonResId) {
        for (IndicatorItem item : items) {
            if (item.getReasonResId() == reasonResId) {
                return item;
            }
        }
        return null;
    }
}
