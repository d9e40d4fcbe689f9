package band

import app.health.util.WristUtils
import com.dravanex.qnble.scanner.ScanRecord

/**
 * Reads the band's model from its advertisement, for the scan list.
 */
object BandRecordDecoder {

    /**
     * The model as four upper-case hex digits from the first two bytes of the first
     * manufacturer-data entry, "0001" when the advertisement has none (see
     * [WristUtils.decodeModel]).
     */
    @JvmStatic
    fun decodeInternalModel(scanRecord: ScanRecord?): String {
        return if (scanRecord == null) "0001" else WristUtils.decodeModel(scanRecord)
    }
}
