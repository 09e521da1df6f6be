package com.tencent.httpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the play service tells the client that an ad's file is
 * downloaded. AdvCallback is the client's side, its Proxy the service's.
 */
public interface IAdvDownloadListener extends IInterface {

    void onAdvDownloaded() throws RemoteException;

    abstract class AdvCallback extends Binder implements IAdvDownloadListener {

        private static final String DESCRIPTOR = "com.tencent.httpproxy.aidl.IAdvDownloadListenerAIDL";
        static final int TRANSACTION_onAdvDownloaded = 1;

        public AdvCallback() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onAdvDownloaded) {
                data.enforceInterface(DESCRIPTOR);
                onAdvDownloaded();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IAdvDownloadListener {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAdvDownloaded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onAdvDownloaded, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
