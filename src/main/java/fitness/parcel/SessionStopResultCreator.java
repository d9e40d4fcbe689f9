/*
 * Rebuilds a SessionStopResult from a Parcel, reading field headers until the end position from
 * the object header. Field 2 is the status and field 3 the session list.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.result.SessionStopResult;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class SessionStopResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        Status status = null;
        ArrayList<Session> sessions = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Field 1 has no case here, so it is skipped like any unknown id. A status or session
            // list missing from the parcel stays null.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                case 3:
                    sessions = ParcelReader.readParcelableList(parcel, header, Session.CREATOR);
                    break;
                default:
                    // Unrecognised ids are passed to skipUnknownField so the next header can be
                    // read.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new SessionStopResult(status, sessions);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a SessionStopResult array of the given size, with every slot null.
        return new SessionStopResult[size];
    }
}
