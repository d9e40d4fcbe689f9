package decoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import ble.scale.decoder.ScaleCallback;
import ble.scale.decoder.YolandaMetalDecoder;

/**
 * The decoder of the category 2 scales (the metal Yolanda scales): the weighing in two phases
 * (live weight, then the result with the impedance), a weight steady for 1.5 s raising state 7.
 */
public class Category2Decoder extends YolandaMetalDecoder {

    public Category2Decoder(BleScale scale, BleUser user, ScaleCallback callback) {
        super(scale, user, callback);
    }
}
