/*
 * Rebuilds a ListSubscriptionsResult from a Parcel. It loops over field headers until the end
 * position taken from the object header, reading field 1 as the subscription list and field 2 as
 * the status.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.result.ListSubscriptionsResult;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class ListSubscriptionsResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        ArrayList<Subscription> subscriptions = null;
        Status status = null;

        // Each pass reads one header and dispatches on its field id, so fields can appear in any
        // order. Any field the parcel lacks is passed to the constructor as null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    subscriptions = ParcelReader.readParcelableList(parcel, header, Subscription.CREATOR);
                    break;
                case 2:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                default:
                    // Other ids are handed to skipUnknownField so later fields are still read.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new ListSubscriptionsResult(subscriptions, status);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a ListSubscriptionsResult array of the given size, with every slot null.
        return new ListSubscriptionsResult[size];
    }

}
