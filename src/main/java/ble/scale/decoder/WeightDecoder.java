/*
 * Adds an impedance entry point to Decoder, taking body and hand impedance with their frequencies.
 */
package ble.scale.decoder;

import java.util.UUID;

import codec.Decoder;

public interface WeightDecoder extends Decoder {

    void onImpedance(UUID deviceUuid, double bodyZ, int bodyFrequency,
                     double handZ, int handFrequency);
}
