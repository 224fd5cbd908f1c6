/*
 * Lazily builds certificate bytes through the subclass's computeBytes and keeps them under a weak
 * reference, recomputing them whenever the collector has cleared the array.
 */
package certificates;

import java.lang.ref.WeakReference;

abstract class CachedCertificate extends CertificateBytes {
    /**
     * Always yields null, so the first getCertBytes call computes the bytes.
     */
    private static final WeakReference<byte[]> emptyRef = new WeakReference<>(null);
    private WeakReference<byte[]> cache;

    CachedCertificate(byte[] certificateBytes) {
        super(certificateBytes);
        cache = emptyRef;
    }

    protected abstract byte[] computeBytes();

    @Override
    final byte[] getCertBytes() {
        synchronized (this) {
            byte[] bytes = this.cache.get();
            if (bytes == null) {
                bytes = computeBytes();
                this.cache = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }
}
