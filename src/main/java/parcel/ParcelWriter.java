/*
 * Builds the tagged format through one length back-patch, used both for whole objects and, through
 * beginField, for each field. beginObjectHeader reserves an int and finishObjectHeader fills it
 * in. Calls must nest: every begin needs its finish with the returned start, innermost first.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes the app's field-tagged parcel format. An object starts with its length, so a reader knows
 * where it ends; each field is its id, its length and its data, so a reader can skip it.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /**
     * Reserves the object's length and returns the position its data starts at.
     */
    public static int beginObjectHeader(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Fills in the length reserved at start with the size of everything written since.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The reserved length is the int just before start, 4 bytes back. For example, start 8 and
        // end 20 write 12 at position 4, then return to 20.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        // The layout is id, length, value. Writing 6 as id 2 at position 4 puts the id at 4, the
        // length at 8 and the value at 12, then patches the length to 4.
        int start = beginField(parcel, id);
        parcel.writeInt(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        int start = beginField(parcel, id);
        parcel.writeLong(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags,
                                       boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        // The nested value may write its own headers; this field's length covers all of them.
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (skipNull(parcel, id, value, writeNull)) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStringList(value);
        finishObjectHeader(parcel, start);
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        return beginObjectHeader(parcel);
    }

    /**
     * A null value is left out, or written as an empty field when writeNull is set; an empty field
     * reads back as null.
     */
    private static boolean skipNull(Parcel parcel, int id, Object value, boolean writeNull) {
        if (value != null) {
            return false;
        }
        if (writeNull) {
            // Writes an empty field: the id, length 0 and no data.
            finishObjectHeader(parcel, beginField(parcel, id));
        }
        return true;
    }
}
