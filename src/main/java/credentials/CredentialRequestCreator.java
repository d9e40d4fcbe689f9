/*
 * Rebuilds a zzy from a Parcel by walking its fields up to the end position that
 * validateObjectHeader returns.
 */
package credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.internal.auth_api.zzy;

import parcel.ParcelReader;

public final class CredentialRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        Credential credential = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Field id 1 is read through Credential.CREATOR and any other id is skipped; a
            // repeated field 1 keeps the last value, and a missing one passes null to the zzy
            // constructor.
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                credential = ParcelReader.createParcelable(parcel, header, Credential.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzy(credential);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzy[size];
    }
}
