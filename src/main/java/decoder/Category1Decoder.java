package decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import ble.scale.decoder.ScaleCallback;
import ble.scale.decoder.YolandaDecoder;

/**
 * The decoder of the category 1 scales (the Yolanda protocol): user settings on the device-info
 * frame, and the weighing in three phases (live weight, impedance done, finished).
 */
public class Category1Decoder extends YolandaDecoder {

    public Category1Decoder(BleScale scale, BleUser user, ScaleCallback callback) {
        super(scale, user, callback);
    }
}
