// Stand-in for the sign-in library's account response (k2.j0_2): nothing in the app reads its
// content; it carries a version int, so that a present response is not empty in a parcel.
package k2;

import android.os.Parcel;
import android.os.Parcelable;

public final class j0_2 implements Parcelable {
    public static final Parcelable.Creator<j0_2> CREATOR = new Parcelable.Creator<j0_2>() {
        @Override
        public j0_2 createFromParcel(Parcel parcel) {
            return new j0_2(parcel.readInt());
        }

        @Override
        public j0_2[] newArray(int size) {
            return new j0_2[size];
        }
    };

    private final int version;

    public j0_2(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(version);
    }
}
