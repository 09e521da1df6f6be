/*
 * Defines a Binder IPC contract with eleven calls: four argument-free int getters, five int
 * getters that take one int argument, and two String getters. Callers obtain an ITimecostReport
 * through Stub.asInterface. In the same process they get the Stub implementation itself; across
 * processes they get a Proxy that packs each call into a Parcel, sends it under a numbered
 * transaction code and unpacks the reply. On the serving side Stub.onTransact checks the interface
 * token, reads any int argument, calls the concrete method and writes a no-exception marker
 * followed by the result. Proxy and Stub share the descriptor string and the transaction codes, so
 * both ends of a connection must agree on them.
 */
package com.tencent.httpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITimecostReport extends IInterface {

    int getStartCost() throws RemoteException;

    /**
     * Each ...For variant and getCostOf sends its int argument as the only payload after the
     * interface token. The stub passes it unchanged to the implementation, so any range checking
     * is up to the implementing class.
     */
    int getStartCostFor(int index) throws RemoteException;

    int getEndCost() throws RemoteException;

    int getEndCostFor(int index) throws RemoteException;

    int getTotalCost() throws RemoteException;

    int getTotalCostFor(int index) throws RemoteException;

    int getRetryCount() throws RemoteException;

    int getRetryCountFor(int index) throws RemoteException;

    int getCostOf(int costType) throws RemoteException;

    /**
     * String results travel through writeString and readString, which carry null as well as text,
     * so the proxy can return null if the implementation does.
     */
    String getReportId() throws RemoteException;

    String getReportKey() throws RemoteException;

    /**
     * A concrete subclass supplies the eleven methods; this base class routes incoming
     * transactions to them and hands out proxies for remote binders.
     */
    abstract class Stub extends Binder implements ITimecostReport {

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it when the caller is in the same process. The descriptor must match the one
            // used in writeInterfaceToken and enforceInterface exactly, or local lookup and token
            // checks fail.
            this.attachInterface(this, "com.tencent.httpproxy.aidl.ITimecostReportAIDL");
        }

        /**
         * Cast an IBinder object into an ITimecostReport interface,
         * generating a proxy if needed.
         */
        public static ITimecostReport asInterface(IBinder obj) {
            // A null binder, for example from a service connection that supplied none, yields null
            // rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");

            // A local hit returns the implementation directly, so calls skip parceling entirely
            // and run on the caller's thread.
            if (((iin != null) && (iin instanceof ITimecostReport))) {
                return ((ITimecostReport) iin);
            }

            // Every other binder, including one whose local interface has a different type, is
            // wrapped so that method calls become transactions.
            return new ITimecostReport.Stub.Proxy(obj);
        }

        /**
         * The stub is itself the Binder, whereas Proxy returns the remote binder it wraps.
         */
        @Override public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads from data in the same order the matching Proxy method wrote it. A
            // mismatch in order or type would hand wrong values to the implementation.
            switch (code) {
                // The framework's descriptor query is answered with the same descriptor string,
                // without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.tencent.httpproxy.aidl.ITimecostReportAIDL");

                    return true;
                }
                case TRANSACTION_getStartCost: {
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from the descriptor, so a transaction aimed at another interface never
                    // reaches getStartCost.
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int result = getStartCost();
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException first and only then reads the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getEndCost: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int result = getEndCost();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTotalCost: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int result = getTotalCost();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRetryCount: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int result = getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getStartCostFor: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // The index is read only after the token check, matching Proxy writing it
                    // right after the token.
                    int index = data.readInt();
                    int result = getStartCostFor(index);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getEndCostFor: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int index = data.readInt();
                    int result = getEndCostFor(index);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTotalCostFor: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int index = data.readInt();
                    int result = getTotalCostFor(index);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRetryCountFor: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int index = data.readInt();
                    int result = getRetryCountFor(index);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The cost type arrives as a plain int; no conversion to any enum happens here.
                case TRANSACTION_getCostOf_enum: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    int costType = data.readInt();
                    int result = getCostOf(costType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getReportId: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    String result = getReportId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getReportKey: {
                    data.enforceInterface("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    String result = getReportKey();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }

            // Codes not listed above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITimecostReport {

            /**
             * The binder of the serving process. It is set once in the constructor and used for
             * every call.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getStartCost() throws RemoteException {
                // Parcels come from the framework pool and must be handed back with recycle, which
                // the finally block does on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token is written first so the stub's enforceInterface can check it
                    // before reading anything else.
                    _data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // Flags 0 make this a two-way call that blocks until the stub has written its
                    // reply.
                    remote.transact(TRANSACTION_getStartCost, _data, _reply, 0);
                    // readException rethrows an exception the remote side reported, so the int is
                    // read only when the reply holds a normal result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Recycling in finally also runs when transact or readException throws, so no
                    // pooled Parcel is lost on failure.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getEndCost() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    remote.transact(TRANSACTION_getEndCost, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getTotalCost() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    remote.transact(TRANSACTION_getTotalCost, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getRetryCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    remote.transact(TRANSACTION_getRetryCount, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getStartCostFor(int reportOrder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // The argument follows the token, in the position onTransact reads it for
                    // TRANSACTION_getStartCostFor.
                    data.writeInt(reportOrder);
                    remote.transact(TRANSACTION_getStartCostFor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getEndCostFor(int reportOrder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // Same order as getStartCostFor, sent under TRANSACTION_getEndCostFor so the
                    // stub calls getEndCostFor.
                    data.writeInt(reportOrder);
                    remote.transact(TRANSACTION_getEndCostFor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getTotalCostFor(int reportOrder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // Written after the token for TRANSACTION_getTotalCostFor; the reply is a
                    // single int like the other getters.
                    data.writeInt(reportOrder);
                    remote.transact(TRANSACTION_getTotalCostFor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getRetryCountFor(int reportOrder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // Written after the token for TRANSACTION_getRetryCountFor, read back on the
                    // stub side before calling getRetryCountFor.
                    data.writeInt(reportOrder);
                    remote.transact(TRANSACTION_getRetryCountFor, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getCostOf(int costType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    // costType is sent exactly as given; both sides treat it only as an int.
                    data.writeInt(costType);
                    remote.transact(TRANSACTION_getCostOf_enum, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getReportId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    remote.transact(TRANSACTION_getReportId, data, reply, 0);
                    reply.readException();
                    // The reply for a String getter holds the no-exception marker followed by one
                    // string, read here with readString.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getReportKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.tencent.httpproxy.aidl.ITimecostReportAIDL");
                    remote.transact(TRANSACTION_getReportKey, data, reply, 0);
                    reply.readException();
                    // Same layout as getReportId, under its own transaction code.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Codes 1 to 11 identify each call on the wire. Proxy and onTransact must use the same
         * number for the same method, and changing one on only one side sends calls to the wrong
         * method.
         */
        static final int TRANSACTION_getStartCost = 1;
        static final int TRANSACTION_getEndCost = 2;
        static final int TRANSACTION_getTotalCost = 3;
        static final int TRANSACTION_getRetryCount = 4;
        static final int TRANSACTION_getStartCostFor = 5;
        static final int TRANSACTION_getEndCostFor = 6;
        static final int TRANSACTION_getTotalCostFor = 7;
        static final int TRANSACTION_getRetryCountFor = 8;
        static final int TRANSACTION_getCostOf_enum = 9;
        static final int TRANSACTION_getReportId = 10;
        static final int TRANSACTION_getReportKey = 11;
    }
}
