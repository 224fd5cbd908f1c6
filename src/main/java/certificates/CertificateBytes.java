/*
 * Base for certificate values compared by content. The constructor accepts exactly 25 bytes and
 * keeps only their array hash, while subclasses supply the bytes later through getCertBytes.
 * equals and hashCode both rest on that hash, and getWrapper hands the bytes out wrapped for
 * another process.
 */
package certificates;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import common.CertificateData;
import common.CertificateDataStub;
import common.Preconditions;
import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

abstract class CertificateBytes extends CertificateDataStub {

    private final int hash;

    protected CertificateBytes(byte[] certBytes) {
        // Certificate byte[] must be 25 bytes long
        Preconditions.checkArgument(certBytes.length == 25);
        // Computed once here; equals compares it with the other side's getHashValue before
        // unwrapping any bytes.
        hash = Arrays.hashCode(certBytes);
    }

    protected static byte[] toLatin1Bytes(String string) {
        try {
            // Latin-1 encodes one byte per char, so the array's length equals the string's.
            return string.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Shouldn't happen - ISO-8859-1 is specified in the Java specification.
            throw new AssertionError(e);
        }
    }

    abstract byte[] getCertBytes();

    @Override
    public final int getHashValue() {
        return hash;
    }

    @Override
    public final boolean equals(Object object) {
        if ((object == null) || (!(object instanceof CertificateData))) {
            return false;
        }
        try {
            CertificateData certificate = (CertificateData) object;
            // A differing hash rejects at once, before the other side's bytes are fetched.
            if (certificate.getHashValue() != hash) {
                return false;
            }
            IObjectWrapper wrapped = certificate.getWrapper();
            if (wrapped == null) {
                return false;
            }
            byte[] certBytes = (byte[]) ObjectWrapper.unwrap(wrapped);
            return Arrays.equals(getCertBytes(), certBytes);
        } catch (RemoteException e2) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e2);
            return false;
        }
    }

    @Override
    public final IObjectWrapper getWrapper() {
        return ObjectWrapper.wrap(getCertBytes());
    }

    public final int hashCode() {
        return hash;
    }
}
