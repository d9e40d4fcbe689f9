/*
 * Rebuilds a SessionReadResult from a Parcel with three fields: field 1 is the session list, field
 * 2 the zzae list and field 3 the status. It reads headers until the end position given by the
 * object header, then passes all three to the constructor.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.zzae;
import com.google.android.gms.fitness.result.SessionReadResult;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class SessionReadResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        ArrayList<Session> sessions = null;
        ArrayList<zzae> sessionDataSets = null;
        Status status = null;

        // Fields are matched by id, so their order in the parcel is free. A field that never
        // appears reaches the constructor as null, and a repeated id keeps the last value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    sessions = ParcelReader.readParcelableList(parcel, header, Session.CREATOR);
                    break;
                case 2:
                    sessionDataSets = ParcelReader.readParcelableList(parcel, header, zzae.CREATOR);
                    break;
                case 3:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                default:
                    // Any id outside 1 to 3 goes to skipUnknownField so reading continues.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new SessionReadResult(sessions, sessionDataSets, status);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a SessionReadResult array of the given size, with every slot null.
        return new SessionReadResult[size];
    }
}
