package codec;

import java.util.UUID;

/**
 * Decodes what a connected (GATT) scale notifies, and answers it.
 */
public interface Decoder {

    /**
     * One notification of the characteristic.
     */
    void decode(UUID characteristicUuid, byte[] data);

    /**
     * Sends the indicators the app worked out for the finished weighing back to the scale, for
     * its display: body fat (%), body shape (1 to 9), BMI and the score.
     */
    void sendCalculatedData(UUID characteristicUuid, double bodyfat, int bodyShape, double bmi, double score);
}
