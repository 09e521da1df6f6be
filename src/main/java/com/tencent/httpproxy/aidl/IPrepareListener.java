package com.tencent.httpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the play service tells the client that a play is prepared.
 * PrepareCallback is the client's side, its Proxy the service's.
 */
public interface IPrepareListener extends IInterface {

    void onPrepared(int playId) throws RemoteException;

    void onPrepareEnd(int playId) throws RemoteException;

    abstract class PrepareCallback extends Binder implements IPrepareListener {

        private static final String DESCRIPTOR = "com.tencent.httpproxy.aidl.IPrepareListenerAIDL";
        static final int TRANSACTION_onPrepared = 1;
        static final int TRANSACTION_onPrepareEnd = 2;

        public PrepareCallback() {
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
            if (code != TRANSACTION_onPrepared && code != TRANSACTION_onPrepareEnd) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_onPrepared) {
                onPrepared(data.readInt());
            } else {
                onPrepareEnd(data.readInt());
            }
            reply.writeNoException();
            return true;
        }

        static class Proxy implements IPrepareListener {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPrepared(int playId) throws RemoteException {
                send(TRANSACTION_onPrepared, playId);
            }

            @Override
            public void onPrepareEnd(int playId) throws RemoteException {
                send(TRANSACTION_onPrepareEnd, playId);
            }

            private void send(int code, int playId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playId);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
