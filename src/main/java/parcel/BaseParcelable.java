/*
 * Parcelable base that fixes describeContents at 0 for every subclass.
 */
package parcel;

import android.os.Parcelable;

/**
 * Base of the app's parcelables that write themselves with ParcelWriter.
 */
public abstract class BaseParcelable implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
