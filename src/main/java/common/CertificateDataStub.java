package common;

/**
 * Base of the certificates that the app holds itself.
 */
public abstract class CertificateDataStub implements CertificateData {
}
