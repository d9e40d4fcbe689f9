/*
 * Rebuilds a GoalsResult from a Parcel by reading field headers until the end position from the
 * object header. Here field 1 is the status and field 2 the goal list, the reverse of the
 * BleDevicesResult layout.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Goal;
import com.google.android.gms.fitness.result.GoalsResult;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class GoalsResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        Status status = null;
        ArrayList<Goal> goals = null;

        // Field order in the parcel is free. A repeated id keeps the last value read, and an
        // absent one leaves its variable null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                case 2:
                    goals = ParcelReader.readParcelableList(parcel, header, Goal.CREATOR);
                    break;
                default:
                    // Ids other than 1 and 2 go to skipUnknownField, so the loop continues with
                    // the next header.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new GoalsResult(status, goals);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a GoalsResult array of the given size, with every slot null.
        return new GoalsResult[size];
    }

}
