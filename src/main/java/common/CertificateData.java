/*
 * Contract for a certificate that exposes its hash and its wrapped bytes; getWrapper may fail
 * remotely.
 */
package common;

import android.os.RemoteException;

import dynamic.IObjectWrapper;

/**
 * A certificate that gives its hash and its bytes wrapped; the bytes may come from another process.
 */
public interface CertificateData {

    int getHashValue();

    IObjectWrapper getWrapper() throws RemoteException;
}
