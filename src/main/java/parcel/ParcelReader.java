/*
 * Walks objects written by ParcelWriter. validateObjectHeader gives an object's end; callers then
 * loop, reading a header and dispatching on its id. Typed readers consume one field,
 * skipUnknownField passes over the rest, and ensureAtEnd confirms the object was read exactly.
 */
package parcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reads what ParcelWriter writes. A field's header is its id; the field's length follows it.
 */
public final class ParcelReader {

    private ParcelReader() {
    }

    /**
     * Reads an object's length and returns the position its data ends at.
     *
     * @throws BadParcelableException if the parcel ends before that position.
     */
    public static int validateObjectHeader(Parcel parcel) {
        int size = parcel.readInt();
        // The end counts from just after the length: a length of 20 read at position 0 leaves the
        // position at 4 and gives an end of 24.
        int end = parcel.dataPosition() + size;
        // Catches a truncated parcel up front: with only 20 bytes of data, the end of 24 above
        // throws.
        if (size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException(
                    "Object of " + size + " bytes runs past the parcel's end at " + parcel.dataSize());
        }
        return end;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Header and id are the same int here, so callers can switch on either.
     */
    public static int getFieldId(int header) {
        return header;
    }

    public static int readInt(Parcel parcel, int header) {
        // Skips the field length without checking it, so the field must hold exactly one int, as
        // ParcelWriter.writeInt writes it.
        parcel.readInt();
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readLong();
    }

    public static String createString(Parcel parcel, int header) {
        int end = readFieldEnd(parcel);
        // A zero-length field, which ParcelWriter writes for a null when writeNull is set, reads
        // back as null.
        if (parcel.dataPosition() == end) {
            return null;
        }
        String value = parcel.readString();
        // Jumping to the recorded end keeps the next header aligned, however many bytes the read
        // consumed.
        parcel.setDataPosition(end);
        return value;
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header,
                                                            Parcelable.Creator<T> creator) {
        int end = readFieldEnd(parcel);
        if (parcel.dataPosition() == end) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static List<String> createStringList(Parcel parcel, int header) {
        int end = readFieldEnd(parcel);
        if (parcel.dataPosition() == end) {
            return null;
        }
        List<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(end);
        return value;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        // Lets callers ignore ids they don't handle, such as field 9 in the tests.
        parcel.setDataPosition(readFieldEnd(parcel));
    }

    /**
     * @throws BadParcelableException if reading did not stop at the object's end.
     */
    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException(
                    "Object should end at " + end + " but reading stopped at " + parcel.dataPosition());
        }
    }

    private static int readFieldEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }
}
