package jobs.c;

import analysis.BmiReport;
import app.measure.mapper.DeviceInfoMapper;
import ble.BleCase;
import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.google.gson.JsonObject;
import database.DaoMaster;
import database.DbHelper;
import scale.model.DeviceInfoEntity;
import analysis.BodyFatStrategy;
import analysis.WeightReportExtended;
import app.measure.IndicatorItem;
import ble.scale.decoder.ScaleCallback;
import ble.scale.decoder.YolandaDecoder;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jobs.JobTest;
import protocol.CommandBuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The scale's weight frames decoded, and the report levels worked out from the values. */
public class ScaleRulesTest extends JobTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    private ScaleCallback recorder() {
        return (ScaleCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ScaleCallback.class},
                (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private Object[] last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).equals(name)) {
                return args.get(i);
            }
        }
        throw new AssertionError(name + " was not called: " + calls);
    }

    @Test
    public void weightFramesGiveWeightThenImpedanceThenOneFinishedMeasurement() {
        BleScale scale = new BleScale();
        scale.setMac("C4:7F:11:22:33:44");
        BleUser user = Server.scaleUser();
        YolandaDecoder decoder = new YolandaDecoder(scale, user, recorder());
        UUID uuid = UUID.randomUUID();

        // The device frame gives the protocol version (1); the decoder answers with the user's settings.
        decoder.decode(uuid, CommandBuilder.buildCommand(18, 1, 0, 0, 0, 0, 0, 0));
        byte[] settings = (byte[]) last("sendData")[1];
        assertEquals(19, settings[0]);
        assertEquals((byte) 175, settings[3]);

        // 0x02DA = 730 tenths of a kilogram; phase 0 is the live weight.
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 0, 0, 0));
        assertEquals(73.0, (double) last("onStableWeight")[0], 1e-9);

        // Phase 1 carries the impedance (0x01F4 = 500 ohms): acked, and the user's figures sent for the measurement.
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 1, 0x01, 0xF4));
        assertArrayEquals(CommandBuilder.buildMeasureCommand(17, 1, user), (byte[]) last("sendData")[1]);

        // Phase 2 ends the weighing: one finished measurement, however often the frame repeats.
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 2, 0, 0));
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 2, 0, 0));
        assertEquals(1, calls.stream().filter("onBeanReady"::equals).count());
        ScaleMeasuredBean bean = (ScaleMeasuredBean) last("onBeanReady")[0];
        assertEquals(73.0, bean.getScaleData().getWeight(), 1e-9);
        assertEquals(500, bean.getScaleData().getResistance50());
        assertTrue(bean.getScaleData().isHasMeasured());
        assertEquals("C4:7F:11:22:33:44", bean.getScaleData().getMac());

        // The next weighing on the same decoder brings no impedance: its measurement has none.
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 0, 0, 0));
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 1, 0, 0));
        decoder.decode(uuid, CommandBuilder.buildCommand(16, 1, 0x02, 0xDA, 2, 0, 0));
        assertFalse(((ScaleMeasuredBean) last("onBeanReady")[0]).getScaleData().isHasMeasured());
    }

    @Test
    public void aStoredScaleModelKeepsSkeletalMuscleAndProteinApart() {
        Server.signUp("profile@example.com");
        // The catalogue's scale shows skeletal muscle (sinew) and not protein.
        JsonObject model = Server.catalogueModel("QN-Scale", "0000", 1, 0);
        model.addProperty("protein", 0);
        server.putDeviceModel(model);
        new BleCase().fetchDeviceInfo("QN-Scale", "0000", false).toBlocking().single();

        // Read back as the app reads it in a later run (a new session, the row loaded from its columns).
        DeviceInfoModel stored = null;
        for (DeviceInfoEntity row : new DaoMaster(DbHelper.daoSession.getDatabase()).newSession().getDeviceInfoDao().loadAll()) {
            if ("0000".equals(row.internalModel())) stored = new DeviceInfoMapper().map(row);
        }
        assertEquals(1, stored.skeletalMuscle);
        assertEquals(0, stored.protein);
    }

    @Test
    public void bmiLevelAndDistanceFromTheStandardRange() {
        BmiReport report = new BmiReport(app);
        MeasuredDataModel data = new MeasuredDataModel();

        data.setBmi(17f);
        IndicatorItem low = report.buildReport(data, null);
        assertTrue(low.isLow());
        assertEquals(1.5f, low.getDifference(), 1e-4);

        data.setBmi(22f);
        IndicatorItem normal = report.buildReport(data, null);
        assertTrue(normal.isNormal());
        assertEquals(0f, normal.getDifference(), 1e-4);

        data.setBmi(27f);
        IndicatorItem high = report.buildReport(data, null);
        assertTrue(high.isHigher());
        assertEquals(2f, high.getDifference(), 1e-4);
    }

    /** A man of 170 cm: standard 63 kg, normal from 56.7 to 69.3 kg; the distance is to the nearer edge. */
    @Test
    public void weightDistanceIsFromTheNearerEdgeOfTheNormalBand() {
        WeightReportExtended report = new WeightReportExtended(app);
        MeasuredDataModel data = new MeasuredDataModel();
        data.setGender(1);
        data.setHeight(170);

        data.setWeight(55f);
        IndicatorItem low = report.buildReport(data, null);
        assertTrue(low.isLow());
        assertEquals(1.7f, low.getDifference(), 1e-3);

        data.setWeight(72f);
        IndicatorItem high = report.buildReport(data, null);
        assertTrue(high.isHigher());
        assertEquals(2.7f, high.getDifference(), 1e-3);
    }

    @Test
    public void bodyFatBandsDependOnSexAndABoundCountsByItsDirection() {
        BodyFatStrategy report = new BodyFatStrategy(app);
        MeasuredDataModel data = new MeasuredDataModel();
        data.setBodyfat(21f);

        // A man's 21 % is his upper bound, which counts downwards: still qualified; 26 % is high.
        data.setGender(1);
        assertTrue(report.buildReport(data, null).isNormal());
        data.setBodyfat(26f);
        assertEquals(2, report.buildReport(data, null).getLevel());

        // A woman's 21 % is her lower bound, which counts upwards: qualified; just below it is low.
        data.setGender(0);
        data.setBodyfat(21f);
        assertTrue(report.buildReport(data, null).isNormal());
        data.setBodyfat(20.9f);
        IndicatorItem woman = report.buildReport(data, null);
        assertTrue(woman.isLow());
        assertFalse(woman.isNormal());
    }
}
