package com.tencent.httpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface through which the play service reports a play's events to the client's
 * PlayEngine (the methods mirror PlayEngine's). PlayCallback is the client's side, its Proxy the
 * service's.
 */
public interface PlayEventCallback extends IInterface {

    void seekRange(long start, long end) throws RemoteException;

    void setDataInfo(int key, String type, String value) throws RemoteException;

    void setStringObjectValue(int key, String value, String extra) throws RemoteException;

    void setIntStringValue(int key, int intValue, String value) throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    int getState() throws RemoteException;

    long getSize() throws RemoteException;

    void setPairValue(int first, int second) throws RemoteException;

    void playAction(int action) throws RemoteException;

    void selectIndex(int index) throws RemoteException;

    void setState(int state) throws RemoteException;

    void setUrl(String url) throws RemoteException;

    void setPath(String path) throws RemoteException;

    void setKeyValue(String key, String value) throws RemoteException;

    void setStringIntValue(String key, int value) throws RemoteException;

    void invokeCommand(int command, List params) throws RemoteException;

    void setStringValue(int key, String value) throws RemoteException;

    String getStringAt(int index) throws RemoteException;

    abstract class PlayCallback extends Binder implements PlayEventCallback {

        private static final String DESCRIPTOR = "com.tencent.httpproxy.aidl.IPlayEventCallbackAIDL";
        static final int TRANSACTION_seekRange = 1;
        static final int TRANSACTION_setDataInfo = 2;
        static final int TRANSACTION_setStringObjectValue = 3;
        static final int TRANSACTION_setIntStringValue = 4;
        static final int TRANSACTION_getDuration = 5;
        static final int TRANSACTION_getPosition = 6;
        static final int TRANSACTION_getState = 7;
        static final int TRANSACTION_getSize = 8;
        static final int TRANSACTION_setPairValue = 9;
        static final int TRANSACTION_playAction = 10;
        static final int TRANSACTION_selectIndex = 11;
        static final int TRANSACTION_setState = 12;
        static final int TRANSACTION_setUrl = 13;
        static final int TRANSACTION_setPath = 14;
        static final int TRANSACTION_setKeyValue = 15;
        static final int TRANSACTION_setStringIntValue = 16;
        static final int TRANSACTION_invokeCommand = 17;
        static final int TRANSACTION_setStringValue = 18;
        static final int TRANSACTION_getStringAt = 19;

        public PlayCallback() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * null for a null binder, the callback itself within its process, else a Proxy.
         */
        public static PlayEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PlayEventCallback ? (PlayEventCallback) local : new Proxy(binder);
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
            if (code < TRANSACTION_seekRange || code > TRANSACTION_getStringAt) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_seekRange:
                    seekRange(data.readLong(), data.readLong());
                    break;
                case TRANSACTION_setDataInfo:
                    setDataInfo(data.readInt(), data.readString(), data.readString());
                    break;
                case TRANSACTION_setStringObjectValue:
                    setStringObjectValue(data.readInt(), data.readString(), data.readString());
                    break;
                case TRANSACTION_setIntStringValue:
                    setIntStringValue(data.readInt(), data.readInt(), data.readString());
                    break;
                case TRANSACTION_getDuration: {
                    long result = getDuration();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    long result = getPosition();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getState: {
                    int result = getState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSize: {
                    long result = getSize();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setPairValue:
                    setPairValue(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_playAction:
                    playAction(data.readInt());
                    break;
                case TRANSACTION_selectIndex:
                    selectIndex(data.readInt());
                    break;
                case TRANSACTION_setState:
                    setState(data.readInt());
                    break;
                case TRANSACTION_setUrl:
                    setUrl(data.readString());
                    break;
                case TRANSACTION_setPath:
                    setPath(data.readString());
                    break;
                case TRANSACTION_setKeyValue:
                    setKeyValue(data.readString(), data.readString());
                    break;
                case TRANSACTION_setStringIntValue:
                    setStringIntValue(data.readString(), data.readInt());
                    break;
                case TRANSACTION_invokeCommand:
                    invokeCommand(data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    break;
                case TRANSACTION_setStringValue:
                    setStringValue(data.readInt(), data.readString());
                    break;
                default: {
                    String result = getStringAt(data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            reply.writeNoException();
            return true;
        }

        /**
         * Every call is two-way: it writes the token and its arguments in the order onTransact
         * reads them and waits for the reply.
         */
        private static class Proxy implements PlayEventCallback {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel data() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends data (recycled here) and returns the reply, which the caller recycles. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void seekRange(long start, long end) throws RemoteException {
                Parcel data = data();
                data.writeLong(start);
                data.writeLong(end);
                call(TRANSACTION_seekRange, data).recycle();
            }

            @Override
            public void setDataInfo(int key, String type, String value) throws RemoteException {
                Parcel data = data();
                data.writeInt(key);
                data.writeString(type);
                data.writeString(value);
                call(TRANSACTION_setDataInfo, data).recycle();
            }

            @Override
            public void setStringObjectValue(int key, String value, String extra) throws RemoteException {
                Parcel data = data();
                data.writeInt(key);
                data.writeString(value);
                data.writeString(extra);
                call(TRANSACTION_setStringObjectValue, data).recycle();
            }

            @Override
            public void setIntStringValue(int key, int intValue, String value) throws RemoteException {
                Parcel data = data();
                data.writeInt(key);
                data.writeInt(intValue);
                data.writeString(value);
                call(TRANSACTION_setIntStringValue, data).recycle();
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel reply = call(TRANSACTION_getDuration, data());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long getPosition() throws RemoteException {
                Parcel reply = call(TRANSACTION_getPosition, data());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel reply = call(TRANSACTION_getState, data());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long getSize() throws RemoteException {
                Parcel reply = call(TRANSACTION_getSize, data());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setPairValue(int first, int second) throws RemoteException {
                Parcel data = data();
                data.writeInt(first);
                data.writeInt(second);
                call(TRANSACTION_setPairValue, data).recycle();
            }

            @Override
            public void playAction(int action) throws RemoteException {
                Parcel data = data();
                data.writeInt(action);
                call(TRANSACTION_playAction, data).recycle();
            }

            @Override
            public void selectIndex(int index) throws RemoteException {
                Parcel data = data();
                data.writeInt(index);
                call(TRANSACTION_selectIndex, data).recycle();
            }

            @Override
            public void setState(int state) throws RemoteException {
                Parcel data = data();
                data.writeInt(state);
                call(TRANSACTION_setState, data).recycle();
            }

            @Override
            public void setUrl(String url) throws RemoteException {
                Parcel data = data();
                data.writeString(url);
                call(TRANSACTION_setUrl, data).recycle();
            }

            @Override
            public void setPath(String path) throws RemoteException {
                Parcel data = data();
                data.writeString(path);
                call(TRANSACTION_setPath, data).recycle();
            }

            @Override
            public void setKeyValue(String key, String value) throws RemoteException {
                Parcel data = data();
                data.writeString(key);
                data.writeString(value);
                call(TRANSACTION_setKeyValue, data).recycle();
            }

            @Override
            public void setStringIntValue(String key, int value) throws RemoteException {
                Parcel data = data();
                data.writeString(key);
                data.writeInt(value);
                call(TRANSACTION_setStringIntValue, data).recycle();
            }

            @Override
            public void invokeCommand(int command, List params) throws RemoteException {
                Parcel data = data();
                data.writeInt(command);
                data.writeList(params);
                call(TRANSACTION_invokeCommand, data).recycle();
            }

            @Override
            public void setStringValue(int key, String value) throws RemoteException {
                Parcel data = data();
                data.writeInt(key);
                data.writeString(value);
                call(TRANSACTION_setStringValue, data).recycle();
            }

            @Override
            public String getStringAt(int index) throws RemoteException {
                Parcel data = data();
                data.writeInt(index);
                Parcel reply = call(TRANSACTION_getStringAt, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
