/*
 * Parcelable call outcome written in the field-tagged format. Ids 1 to 4 hold the version code,
 * status code, pending intent and message, all inside one length-prefixed object.
 */
package certificates;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

/**
 * The outcome of a call: a status code (0 is success), an optional intent that resolves it and an
 * optional message.
 */
public final class Status extends BaseParcelable {

    /**
     * The CREATOR must read the same field ids that writeToParcel writes.
     */
    public static final Parcelable.Creator<Status> CREATOR = new StatusCreator();

    final int versionCode;

    final int statusCode;

    final PendingIntent pendingIntent;

    final String statusMessage;

    Status(int versionCode, int statusCode, PendingIntent pendingIntent, String statusMessage) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.statusMessage = statusMessage;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned start is where ParcelWriter later writes back the object's total length.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, versionCode);
        ParcelWriter.writeInt(out, 2, statusCode);
        // With writeNull false, a null intent or message is left out entirely, so the reader keeps
        // its own default for that id.
        ParcelWriter.writeParcelable(out, 3, pendingIntent, flags, false);
        ParcelWriter.writeString(out, 4, statusMessage, false);
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
