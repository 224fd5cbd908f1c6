/*
 * Robolectric tests covering the parcel round trip, and the reader's handling of unknown fields
 * and truncated data. They also cover the error dialog fragment and the shared error string.
 */
package certificates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parcel.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {
    static <T> T read(Parcel p, Parcelable.Creator<T> creator) {
        // Rewinds first, because writing leaves the position at the end of the data.
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    static Parcel write(Parcelable value) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        return p;
    }

    @Test
    public void featureVersionRoundTripEqualityToString() {
        FeatureVersion v = new FeatureVersion("x", 3, 9);
        assertEquals(v, read(write(v), FeatureVersion.CREATOR));
        // Expects a version without the long part to equal one with -1, the creator's default.
        assertEquals(new FeatureVersion("x", 5, -1), new FeatureVersion("x", 5));
        // The expected text shows 9, the long version, not 3.
        assertEquals("FeatureVersion{name=x, version=9}", v.toString());
    }

    @Test
    public void statusCreatorReadsFourFields() {
        PendingIntent pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("a"), PendingIntent.FLAG_IMMUTABLE);
        Status s = read(write(new Status(1, 6, pi, "m")), Status.CREATOR);
        assertEquals(1, s.versionCode);
        assertEquals(6, s.statusCode);
        assertEquals(pi, s.pendingIntent);
        assertEquals("m", s.statusMessage);
    }

    @Test
    public void readerSkipsUnknownFieldAndRejectsShortParcel() {
        Parcel p = Parcel.obtain();
        // Builds a Status object by hand: an unknown field 9 first, then only status code 6 at id
        // 2.
        int start = ParcelWriter.beginObjectHeader(p);
        ParcelWriter.writeString(p, 9, "extra", false);
        ParcelWriter.writeInt(p, 2, 6);
        ParcelWriter.finishObjectHeader(p, start);
        assertEquals(6, read(p, Status.CREATOR).statusCode);
        // Dropping the last 4 bytes makes the stored length run past dataSize, so
        // validateObjectHeader throws.
        p.setDataSize(p.dataSize() - 4);
        assertThrows(BadParcelableException.class, () -> read(p, Status.CREATOR));
    }

    @Test
    public void errorDialogShowsDialogAndReportsCancel() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog d = new AlertDialog.Builder(a).setMessage("m").create();
        boolean[] cancelled = {false};
        ErrorDialogFragment.newInstance(d, x -> cancelled[0] = true)
                .show(a.getSupportFragmentManager(), "e");
        // Idling the main looper runs the pending fragment transaction, which shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.isShowing());
        // Cancelling the dialog should reach the listener passed to newInstance.
        d.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void errorStringResource() {
        // Pins the text of the shared error string.
        assertEquals("An error occurred.",
                RuntimeEnvironment.getApplication().getString(ErrorStringResource.errorStringId));
    }
}
