/*
 * Rebuilds a BleDevicesResult from a Parcel. It reads the object header to learn where the object
 * ends, then reads field headers up to that position, sending field 1 to the device list and field
 * 2 to the status.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.result.BleDevicesResult;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class BleDevicesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        ArrayList<BleDevice> devices = null;
        Status status = null;

        // Fields may arrive in any order. A field absent from the parcel leaves its variable null,
        // and a repeated field id keeps the last value read.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    devices = ParcelReader.readParcelableList(parcel, header, BleDevice.CREATOR);
                    break;
                case 2:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                default:
                    // Any other field id goes to skipUnknownField, so the loop moves on to the
                    // next header instead of failing.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new BleDevicesResult(devices, status);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a BleDevicesResult array of the given size, with every slot null.
        return new BleDevicesResult[size];
    }
}
