/*
 * Defines a 60-method cross-process contract and the Binder code that carries it between
 * processes. Callers get a PlayManager from Stub.asInterface, which returns the local object when
 * the binder lives in the same process and otherwise wraps the binder in Stub.Proxy. Each Proxy
 * method writes the interface token and its arguments into a pooled Parcel in a fixed order, then
 * calls transact with that method's code; two-way calls then read an exception header and the
 * result. On the receiving side, Stub.onTransact checks the token, reads the arguments back in the
 * same order, calls the concrete implementation and writes the reply. Codes, argument order and
 * the one-way flag must match on both sides, so a Proxy method and its onTransact case always
 * change together.
 */
package com.tencent.httpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

// Binder interface for the IPlayManagerAIDL service.

public interface PlayManager extends IInterface {

    /**
     * Sent one-way on code 1, so the proxy returns without waiting for the service, and any
     * exception the implementation throws is not reported back to the caller.
     */
    public abstract void play(int playerId) throws RemoteException;

    /**
     * Two-way on code 2. The wire order is int, three strings, two booleans sent as 1 or 0, int,
     * callback binder, then two maps; the int result follows an exception header. Map entries must
     * be types Parcel.writeMap can write, because the receiver rebuilds them with readHashMap.
     */
    public abstract int openUrlWithHeaders(int type, String url, String name, 
            String key, boolean flag1, boolean flag2, int seq, 
            PlayEventCallback callback, Map map, Map map1) throws RemoteException;

    /**
     * Two-way on code 3. Two leading ints, three strings, the callback's binder (or null), one map
     * and a trailing string cross in that order, and an int comes back.
     */
    public abstract int openUrl(int type, int playerId, String url, 
            String key, String referer, PlayEventCallback callback, Map headers, 
            String extra) throws RemoteException;

    /**
     * Two-way on code 4. Int, three strings, two booleans as 1 or 0, a string and a map cross in
     * that order, and the int result is read after the exception header.
     */
    public abstract int openFile(int type, String filePath, String url, 
            String key, boolean flag1, boolean flag2, String config, 
            Map params) throws RemoteException;

    /**
     * Round-trips one string each way on code 5; Parcel strings can carry null, so a null argument
     * or null result stays null.
     */
    public abstract String getFileName(String json) throws RemoteException;

    /**
     * One-way on code 6, so the caller cannot tell whether the pause took effect, and exceptions
     * from the implementation are not returned.
     */
    public abstract void pauseTask(int taskId) throws RemoteException;

    /**
     * One-way on code 7. Binder delivers one-way calls to the same binder object in order, so a
     * resumeTask sent after pauseTask on the same proxy is not handled before it.
     */
    public abstract void resumeTask(int taskId) throws RemoteException;

    /**
     * Two-way on code 8. The flag is sent as 1 or 0, and the reply is one string, which may be
     * null.
     */
    public abstract String getPlayUrl(int spaceId, boolean flag) throws RemoteException;

    /**
     * Two-way on code 9. The reply is written with writeStringArray and read with
     * createStringArray, so a null array comes back as null and an empty array as an empty array.
     */
    public abstract String[] getSegmentUrls(int spaceId) throws RemoteException;

    /**
     * Same wire shape as getPlayUrl (int, boolean, string reply) but on code 10; the code alone
     * decides which implementation method the stub calls.
     */
    public abstract String getPlayerUrl(int spaceId, boolean flag) throws RemoteException;

    /**
     * Two-way on code 11. The int result is read only after readException has confirmed that the
     * service reported no exception.
     */
    public abstract int getErrorCode(int spaceId) throws RemoteException;

    /**
     * Two-way on code 12. The boolean reply travels as an int: the stub writes 1 or 0, and the
     * proxy treats any nonzero value as true.
     */
    public abstract boolean isPlaying(int spaceId) throws RemoteException;

    /**
     * Two-way on code 13. The result is written with writeLong and read with readLong, so the full
     * 64-bit range crosses intact.
     */
    public abstract long getDuration(int spaceId) throws RemoteException;

    /**
     * Same int-in, long-out shape as getDuration, on code 14.
     */
    public abstract long getPosition(int spaceId) throws RemoteException;

    /**
     * One-way on code 15. Passing null sends a null binder, and the stub then calls the
     * implementation with a null listener.
     */
    public abstract void setAdvListener(IAdvDownloadListener callback) throws RemoteException;

    /**
     * Two-way on code 16, unlike the other listener setters, so the caller blocks until the
     * implementation returns and sees any exception it reports.
     */
    public abstract void setListener(PlayEventCallback callback) throws RemoteException;

    /**
     * One-way on code 17. The stub rebuilds the listener from its binder, or passes null when the
     * binder is null.
     */
    public abstract void setPrepareListener(IPrepareListener callback) throws RemoteException;

    /**
     * Two-way on code 18. The result crosses as a binder: the stub writes the returned object's
     * binder, or null, and the proxy turns that binder back into an ITimecostReport.
     */
    public abstract ITimecostReport getPlayerSession(int spaceId) throws RemoteException;

    /**
     * One-way on code 19 with one string argument.
     */
    public abstract void removeTask(String filePath) throws RemoteException;

    /**
     * One-way on code 20. Four strings are written and read in declaration order.
     */
    public abstract void reportEvent(String key, String param1, String param2, String param3) throws RemoteException;

    /**
     * Two-way on code 21. Only the interface token is sent, and an int comes back.
     */
    public abstract int getTaskCount() throws RemoteException;

    /**
     * Two-way on code 22. Two strings, three booleans as ints, two longs and one map cross in that
     * order, and an int comes back.
     */
    public abstract int addStream(String key, String url, boolean force, boolean keepAlive, 
            boolean autoResume, long rateLimit, long timeout, 
            Map params) throws RemoteException;

    /**
     * Two-way on code 23. Int, two strings, three booleans, two longs, a map and a trailing string
     * cross in that order, and an int comes back.
     */
    public abstract int openStream(int type, String url, String key, 
            boolean autoResume, boolean keepAlive, boolean verify, long rateLimit, 
            long timeout, Map flags, String extra) throws RemoteException;

    /**
     * Two-way on code 24: two ints in, one int out.
     */
    public abstract int getProgress(int taskId, int timeRange) throws RemoteException;

    /**
     * Two-way on code 25. Three strings, an int and a string cross in that order, and an int comes
     * back.
     */
    public abstract int addTask(String url, String fileName, String taskId, 
            int fileType, String configJson) throws RemoteException;

    /**
     * One-way on code 26 with a single int, so no confirmation or error reaches the caller.
     */
    public abstract void seekTo(int spaceId) throws RemoteException;

    /**
     * Two-way on code 27: a string in, and the reply is a 32-bit int.
     */
    public abstract int getFileSize(String path) throws RemoteException;

    /**
     * One-way setter on code 28. The matching read, getBitrate, is a separate two-way call on code
     * 56.
     */
    public abstract void setBitrate(int value) throws RemoteException;

    /**
     * Two-way on code 29 with no arguments; the reply string may be null.
     */
    public abstract String getVersion() throws RemoteException;

    /**
     * Two-way on code 30: an int in, a string out.
     */
    public abstract String getHeader(int span) throws RemoteException;

    /**
     * One-way on code 31. Only the interface token is sent.
     */
    public abstract void pauseAll() throws RemoteException;

    /**
     * One-way on code 32, with the same empty payload as pauseAll.
     */
    public abstract void resumeAll() throws RemoteException;

    /**
     * Two-way on code 33. Eleven values cross in exactly this order, and the one boolean is sent
     * as 1 or 0; any change here must be made to both the proxy's writes and the stub's reads.
     */
    public abstract int startDownloadTask(int taskType, int priority, int timeOut, 
            String url, String key, int segId, boolean verify, 
            String taskId, int quality, int timeRange, String extra) throws RemoteException;

    /**
     * Two-way on code 34. Two ints, two strings, an int, a boolean and two strings cross in that
     * order, and an int comes back.
     */
    public abstract int startLocalTask(int accessType, int type, String taskId, 
            String url, int fileSize, boolean autoPlay, String path, 
            String headers) throws RemoteException;

    /**
     * Two-way on code 35: two ints in, an int out.
     */
    public abstract int getRetryCount(int retryType, int source) throws RemoteException;

    /**
     * One-way on code 36. The map is flattened with writeMap and arrives on the other side as a
     * HashMap built by readHashMap.
     */
    public abstract void setConfig(Map map) throws RemoteException;

    /**
     * One-way on code 37 with no arguments.
     */
    public abstract void clearCache() throws RemoteException;

    /**
     * One-way on code 38. The flag crosses as 1 or 0.
     */
    public abstract void setMuted(boolean flag) throws RemoteException;

    /**
     * One-way on code 39 with one string.
     */
    public abstract void deleteFile(String filePath) throws RemoteException;

    /**
     * Two-way on code 40: no arguments, an int reply.
     */
    public abstract int getDownloadCount() throws RemoteException;

    /**
     * Two-way on code 41: no arguments, and a string reply that may be null.
     */
    public abstract String getCurrentFile() throws RemoteException;

    /**
     * One-way int setter on code 42.
     */
    public abstract void setVolume(int value) throws RemoteException;

    /**
     * One-way on code 43 with no arguments.
     */
    public abstract void stopAll() throws RemoteException;

    /**
     * One-way on code 44. The call may still be unhandled on the service side when it returns to
     * the caller.
     */
    public abstract void releaseAll() throws RemoteException;

    /**
     * Two-way on code 45. The boolean reply is carried as an int.
     */
    public abstract boolean isReady() throws RemoteException;

    /**
     * Two-way on code 46: two strings in, a boolean out.
     */
    public abstract boolean checkFile(String fileId, String url) throws RemoteException;

    /**
     * Two-way on code 47: two strings in, an int out.
     */
    public abstract int compareVersion(String v1, String v2) throws RemoteException;

    /**
     * Two-way on code 48: an int in, a long out.
     */
    public abstract long getBytesRead(int type) throws RemoteException;

    /**
     * Two-way on code 49: an int in, a boolean out.
     */
    public abstract boolean hasFile(int flagType) throws RemoteException;

    /**
     * One-way on code 50 with one string.
     */
    public abstract void deleteCache(String url) throws RemoteException;

    /**
     * One-way on code 51 with one string.
     */
    public abstract void setFilePath(String path) throws RemoteException;

    /**
     * One-way on code 52. Two ints are written and read in declaration order.
     */
    public abstract void setRange(int rangeId, int rangeValue) throws RemoteException;

    /**
     * One-way on code 53 with one string.
     */
    public abstract void setCookie(String key) throws RemoteException;

    /**
     * Two-way on code 54: an int and a string in, a string out.
     */
    public abstract String getPlayInfo(int rangeId, String key) throws RemoteException;

    /**
     * Two-way on code 55: an int in, a string out.
     */
    public abstract String getLocalPath(int bindType) throws RemoteException;

    /**
     * Two-way on code 56: no arguments, an int reply.
     */
    public abstract int getBitrate() throws RemoteException;

    /**
     * Two-way on code 57: two ints in, an int reply.
     */
    public abstract int getBufferSize(int playerId, int bufferId) throws RemoteException;

    /**
     * Returns nothing but is two-way on code 58, so the caller waits, and readException rethrows
     * any exception the service reports.
     */
    public abstract void updateTask(int bufferId, String taskId, String range) throws RemoteException;

    /**
     * Two-way on code 59: two strings in, a boolean reply.
     */
    public abstract boolean isSameFile(String path1, String path2) throws RemoteException;

    /**
     * Two-way on code 60, the highest code in use: an int and a string in, a string out.
     */
    public abstract String getTaskInfo(int connType, String info) throws RemoteException;

    /**
     * Receiving side. Concrete services extend this abstract class and implement the interface
     * methods; incoming calls reach those methods through onTransact, and the object serves as its
     * own binder.
     */
    public static abstract class Stub extends Binder implements PlayManager {
        /**
         * Every request starts with this token, and enforceInterface checks it. attachInterface
         * also registers the local object under it, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.tencent.httpproxy.aidl.IPlayManagerAIDL";
        /**
         * Transaction codes run from 1 to 60, one per interface method in declaration order. Proxy
         * and onTransact must agree on every value, so inserting or reordering a method changes
         * the protocol for both processes.
         */
        static final int TRANSACTION_addStream = 22;
        static final int TRANSACTION_addTask = 25;
        static final int TRANSACTION_checkFile = 46;
        static final int TRANSACTION_clearCache = 37;
        static final int TRANSACTION_compareVersion = 47;
        static final int TRANSACTION_deleteCache = 50;
        static final int TRANSACTION_deleteFile = 39;
        static final int TRANSACTION_getBitrate = 56;
        static final int TRANSACTION_getBufferSize = 57;
        static final int TRANSACTION_getBytesRead = 48;
        static final int TRANSACTION_getCurrentFile = 41;
        static final int TRANSACTION_getDownloadCount = 40;
        static final int TRANSACTION_getDuration = 13;
        static final int TRANSACTION_getErrorCode = 11;
        static final int TRANSACTION_getFileName = 5;
        static final int TRANSACTION_getFileSize = 27;
        static final int TRANSACTION_getHeader = 30;
        static final int TRANSACTION_getLocalPath = 55;
        static final int TRANSACTION_getPlayInfo = 54;
        static final int TRANSACTION_getPlayUrl = 8;
        static final int TRANSACTION_getPlayerSession = 18;
        static final int TRANSACTION_getPlayerUrl = 10;
        static final int TRANSACTION_getPosition = 14;
        static final int TRANSACTION_getProgress = 24;
        static final int TRANSACTION_getRetryCount = 35;
        static final int TRANSACTION_getSegmentUrls = 9;
        static final int TRANSACTION_getTaskCount = 21;
        /**
         * This is the highest code, 60. Another method would take the next free value and need
         * both a Proxy method and an onTransact case.
         */
        static final int TRANSACTION_getTaskInfo = 60;
        static final int TRANSACTION_getVersion = 29;
        static final int TRANSACTION_hasFile = 49;
        static final int TRANSACTION_isPlaying = 12;
        static final int TRANSACTION_isReady = 45;
        static final int TRANSACTION_isSameFile = 59;
        static final int TRANSACTION_openFile = 4;
        static final int TRANSACTION_openStream = 23;
        static final int TRANSACTION_openUrl = 3;
        static final int TRANSACTION_openUrlWithHeaders = 2;
        static final int TRANSACTION_pauseAll = 31;
        static final int TRANSACTION_pauseTask = 6;
        /**
         * This is the lowest code. IBinder.FIRST_CALL_TRANSACTION equals 1, so the user codes
         * start at the first value the platform leaves to interfaces.
         */
        static final int TRANSACTION_play = 1;
        static final int TRANSACTION_releaseAll = 44;
        static final int TRANSACTION_removeTask = 19;
        static final int TRANSACTION_reportEvent = 20;
        static final int TRANSACTION_resumeAll = 32;
        static final int TRANSACTION_resumeTask = 7;
        static final int TRANSACTION_seekTo = 26;
        static final int TRANSACTION_setAdvListener = 15;
        static final int TRANSACTION_setBitrate = 28;
        static final int TRANSACTION_setConfig = 36;
        static final int TRANSACTION_setCookie = 53;
        static final int TRANSACTION_setFilePath = 51;
        static final int TRANSACTION_setListener = 16;
        static final int TRANSACTION_setMuted = 38;
        static final int TRANSACTION_setPrepareListener = 17;
        static final int TRANSACTION_setRange = 52;
        static final int TRANSACTION_setVolume = 42;
        static final int TRANSACTION_startDownloadTask = 33;
        static final int TRANSACTION_startLocalTask = 34;
        static final int TRANSACTION_stopAll = 43;
        static final int TRANSACTION_updateTask = 58;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on its own binder
         * returns it. Without this, asInterface in the same process would wrap the object in a
         * Proxy and parcel every call.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /**
         * Turns a raw binder into the interface. A null binder gives null. A binder whose local
         * interface under DESCRIPTOR is a PlayManager is returned directly and skips parceling.
         * Any other binder is wrapped in a new Proxy.
         */
        public static PlayManager asInterface(IBinder packedBinder) {
            if (packedBinder == null) return null;
            IInterface iInterface = packedBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check rejects a local object registered under this descriptor that is
            // not a PlayManager. Each call with a remote binder builds a fresh Proxy.
            return (iInterface != null && iInterface instanceof PlayManager) ? (PlayManager) iInterface : new PlayManager.Stub.Proxy(packedBinder);
        }

        /**
         * The stub is itself the binder that gets handed to other processes.
         */
        @Override public IBinder asBinder() { return this; }

        /**
         * Handles one incoming call. The code selects the case; each case checks the token, reads
         * arguments in the order the proxy wrote them and calls the implementation. Two-way cases
         * then write writeNoException and the result. Returning true tells Binder the code was
         * handled.
         */
        @Override public boolean onTransact(int code, Parcel src, Parcel voidParcel, int flags) throws RemoteException {
            switch (code) {
                // Interface transaction: reply with the descriptor
                case 1598968902:
                    // The reply is just the descriptor string, so a client can ask which interface
                    // a binder implements. This value is IBinder.INTERFACE_TRANSACTION, and no
                    // token check is done for it.
                    voidParcel.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_play:
                    // enforceInterface reads the token written by writeInterfaceToken and throws
                    // SecurityException when it differs from DESCRIPTOR, so a parcel built for
                    // another interface is rejected before any argument is read.
                    src.enforceInterface(DESCRIPTOR);
                    // No reply is written, because the proxy sends play one-way with a null reply
                    // parcel.
                    this.play(src.readInt());
                    return true;
                case TRANSACTION_openUrlWithHeaders:
                    src.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order. Booleans come from ints, where any nonzero value is true. Both
                    // maps are rebuilt with this class's class loader so that parcelable values
                    // can be resolved.
                    int _result = this.openUrlWithHeaders(src.readInt(), src.readString(), src.readString(), src.readString(), src.readInt() != 0, src.readInt() != 0, src.readInt(), com.tencent.httpproxy.aidl.PlayEventCallback.PlayCallback.asInterface(src.readStrongBinder()), src.readHashMap(this.getClass().getClassLoader()), src.readHashMap(this.getClass().getClassLoader()));
                    // The exception header must come before the result, because the proxy calls
                    // readException before readInt.
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_openUrl:
                    src.enforceInterface(DESCRIPTOR);
                    // Reads two ints, three strings, the callback binder, the map and a last
                    // string. _result is the same variable declared in the case above, since all
                    // cases share the switch block's scope.
                    _result = this.openUrl(src.readInt(), src.readInt(), src.readString(), src.readString(), src.readString(), com.tencent.httpproxy.aidl.PlayEventCallback.PlayCallback.asInterface(src.readStrongBinder()), src.readHashMap(this.getClass().getClassLoader()), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_openFile:
                    src.enforceInterface(DESCRIPTOR);
                    // The fifth and sixth values are booleans decoded from ints, followed by a
                    // string and a map.
                    _result = this.openFile(src.readInt(), src.readString(), src.readString(), src.readString(), src.readInt() != 0, src.readInt() != 0, src.readString(), src.readHashMap(this.getClass().getClassLoader()));
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_getFileName:
                    src.enforceInterface(DESCRIPTOR);
                    // A null string sent by the proxy reaches the implementation as null.
                    String _fileName = this.getFileName(src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeString(_fileName);
                    return true;
                case TRANSACTION_pauseTask:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way: nothing goes into the reply, so an exception thrown here is not
                    // reported to the caller.
                    this.pauseTask(src.readInt());
                    return true;
                case TRANSACTION_resumeTask:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way, like pauseTask, with no reply.
                    this.resumeTask(src.readInt());
                    return true;
                case TRANSACTION_getPlayUrl:
                    src.enforceInterface(DESCRIPTOR);
                    // The second int becomes a boolean through != 0, so a sender writing 2 would
                    // still mean true.
                    String _playUrl = this.getPlayUrl(src.readInt(), src.readInt() != 0);
                    voidParcel.writeNoException();
                    voidParcel.writeString(_playUrl);
                    return true;
                case TRANSACTION_getSegmentUrls:
                    src.enforceInterface(DESCRIPTOR);
                    String[] _segUrls = this.getSegmentUrls(src.readInt());
                    voidParcel.writeNoException();
                    // writeStringArray writes the length first, -1 for null, and createStringArray
                    // on the proxy side turns that back into null.
                    voidParcel.writeStringArray(_segUrls);
                    return true;
                case TRANSACTION_getPlayerUrl:
                    src.enforceInterface(DESCRIPTOR);
                    // Same decoding as getPlayUrl: an int, then a boolean from an int.
                    String _playerUrl = this.getPlayerUrl(src.readInt(), src.readInt() != 0);
                    voidParcel.writeNoException();
                    voidParcel.writeString(_playerUrl);
                    return true;
                case TRANSACTION_getErrorCode:
                    src.enforceInterface(DESCRIPTOR);
                    // Int in, int out, using the shared _result variable.
                    _result = this.getErrorCode(src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_isPlaying:
                    src.enforceInterface(DESCRIPTOR);
                    boolean _playing = this.isPlaying(src.readInt());
                    voidParcel.writeNoException();
                    // The boolean is sent as 1 or 0; the proxy decodes it with != 0.
                    voidParcel.writeInt(_playing ? 1 : 0);
                    return true;
                case TRANSACTION_getDuration:
                    src.enforceInterface(DESCRIPTOR);
                    long _duration = this.getDuration(src.readInt());
                    voidParcel.writeNoException();
                    // writeLong keeps all 64 bits. The proxy reads the value with readLong, so
                    // writing an int here would misalign the reply.
                    voidParcel.writeLong(_duration);
                    return true;
                case TRANSACTION_getPosition:
                    src.enforceInterface(DESCRIPTOR);
                    long _position = this.getPosition(src.readInt());
                    voidParcel.writeNoException();
                    // Same long reply as getDuration.
                    voidParcel.writeLong(_position);
                    return true;
                case TRANSACTION_setAdvListener:
                    src.enforceInterface(DESCRIPTOR);
                    IAdvDownloadListener _advCb = null;
                    // _b is declared here and reused by the setPrepareListener case, because the
                    // switch block is one scope.
                    IBinder _b = src.readStrongBinder();
                    if (_b != null) {
                        // Performs inline the same lookup that asInterface performs: a local
                        // object of the listener type is used directly, and otherwise the binder
                        // is wrapped in IAdvDownloadListener.AdvCallback.Proxy.
                        IInterface iInterface = _b.queryLocalInterface("com.tencent.httpproxy.aidl.IAdvDownloadListenerAIDL");
                        _advCb = iInterface != null && iInterface instanceof IAdvDownloadListener
                            ? (IAdvDownloadListener) iInterface
                            : new IAdvDownloadListener.AdvCallback.Proxy(_b);
                    }
                    // A null binder leaves _advCb null, so the implementation receives null.
                    // Nothing is replied because the call is one-way.
                    this.setAdvListener(_advCb);
                    return true;
                case TRANSACTION_setListener:
                    src.enforceInterface(DESCRIPTOR);
                    // Two-way, unlike the other listener setters, so the exception header is
                    // written and the proxy waits for it.
                    this.setListener(com.tencent.httpproxy.aidl.PlayEventCallback.PlayCallback.asInterface(src.readStrongBinder()));
                    voidParcel.writeNoException();
                    return true;
                case TRANSACTION_setPrepareListener:
                    src.enforceInterface(DESCRIPTOR);
                    IPrepareListener _prepareCb = null;
                    _b = src.readStrongBinder();
                    if (_b != null) {
                        // Looks up the listener under its own descriptor, not this interface's,
                        // and falls back to IPrepareListener.PrepareCallback.Proxy.
                        IInterface iInterface = _b.queryLocalInterface("com.tencent.httpproxy.aidl.IPrepareListenerAIDL");
                        _prepareCb = iInterface != null && iInterface instanceof IPrepareListener
                            ? (IPrepareListener) iInterface
                            : new IPrepareListener.PrepareCallback.Proxy(_b);
                    }
                    // One-way; the listener passed on may be null.
                    this.setPrepareListener(_prepareCb);
                    return true;
                case TRANSACTION_getPlayerSession:
                    src.enforceInterface(DESCRIPTOR);
                    ITimecostReport _session = this.getPlayerSession(src.readInt());
                    voidParcel.writeNoException();
                    // Only the object's binder crosses. A null session is written as a null
                    // binder, so the proxy can return null rather than a wrapper.
                    voidParcel.writeStrongBinder(_session != null ? _session.asBinder() : null);
                    return true;
                case TRANSACTION_removeTask:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way string argument, with no reply.
                    this.removeTask(src.readString());
                    return true;
                case TRANSACTION_reportEvent:
                    src.enforceInterface(DESCRIPTOR);
                    // Four strings are read in the order the proxy wrote them.
                    this.reportEvent(src.readString(), src.readString(), src.readString(), src.readString());
                    return true;
                case TRANSACTION_getTaskCount:
                    src.enforceInterface(DESCRIPTOR);
                    // No arguments beyond the token, which was already checked.
                    _result = this.getTaskCount();
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_addStream:
                    src.enforceInterface(DESCRIPTOR);
                    // Three booleans follow the two strings, then two longs and a map; reading a
                    // long with readInt here would shift every later value.
                    _result = this.addStream(src.readString(), src.readString(), src.readInt() != 0, src.readInt() != 0, src.readInt() != 0, src.readLong(), src.readLong(), src.readHashMap(this.getClass().getClassLoader()));
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_openStream:
                    src.enforceInterface(DESCRIPTOR);
                    // Ten values are read: int, two strings, three booleans, two longs, a map and
                    // a string.
                    _result = this.openStream(src.readInt(), src.readString(), src.readString(), src.readInt() != 0, src.readInt() != 0, src.readInt() != 0, src.readLong(), src.readLong(), src.readHashMap(this.getClass().getClassLoader()), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_getProgress:
                    src.enforceInterface(DESCRIPTOR);
                    // The two ints are read in the order written, so swapping the reads would
                    // silently swap what they mean.
                    _result = this.getProgress(src.readInt(), src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_addTask:
                    src.enforceInterface(DESCRIPTOR);
                    // Three strings, then an int, then a string.
                    _result = this.addTask(src.readString(), src.readString(), src.readString(), src.readInt(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_seekTo:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way single int; no reply.
                    this.seekTo(src.readInt());
                    return true;
                case TRANSACTION_getFileSize:
                    src.enforceInterface(DESCRIPTOR);
                    // String in, int out.
                    _result = this.getFileSize(src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_setBitrate:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way int setter; no reply.
                    this.setBitrate(src.readInt());
                    return true;
                case TRANSACTION_getVersion:
                    src.enforceInterface(DESCRIPTOR);
                    // No arguments; the string reply may be null.
                    String _version = this.getVersion();
                    voidParcel.writeNoException();
                    voidParcel.writeString(_version);
                    return true;
                case TRANSACTION_getHeader:
                    src.enforceInterface(DESCRIPTOR);
                    // Int in, string out.
                    String _header = this.getHeader(src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeString(_header);
                    return true;
                case TRANSACTION_pauseAll:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way with no arguments.
                    this.pauseAll();
                    return true;
                case TRANSACTION_resumeAll:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way with no arguments, like pauseAll.
                    this.resumeAll();
                    return true;
                case TRANSACTION_startDownloadTask:
                    src.enforceInterface(DESCRIPTOR);
                    // Eleven reads. The boolean is the seventh value, and the int and string reads
                    // around it follow the proxy's writes one for one.
                    _result = this.startDownloadTask(src.readInt(), src.readInt(), src.readInt(), src.readString(), src.readString(), src.readInt(), src.readInt() != 0, src.readString(), src.readInt(), src.readInt(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_startLocalTask:
                    src.enforceInterface(DESCRIPTOR);
                    // Eight reads. The boolean is the sixth value and is decoded from an int.
                    _result = this.startLocalTask(src.readInt(), src.readInt(), src.readString(), src.readString(), src.readInt(), src.readInt() != 0, src.readString(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_getRetryCount:
                    src.enforceInterface(DESCRIPTOR);
                    // Two ints in, int out.
                    _result = this.getRetryCount(src.readInt(), src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_setConfig:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way. The map arrives as a HashMap, and its values are resolved with this
                    // class's loader.
                    this.setConfig(src.readHashMap(this.getClass().getClassLoader()));
                    return true;
                case TRANSACTION_clearCache:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way with no arguments.
                    this.clearCache();
                    return true;
                case TRANSACTION_setMuted:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way boolean, decoded from an int with != 0.
                    this.setMuted(src.readInt() != 0);
                    return true;
                case TRANSACTION_deleteFile:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way string argument.
                    this.deleteFile(src.readString());
                    return true;
                case TRANSACTION_getDownloadCount:
                    src.enforceInterface(DESCRIPTOR);
                    // No arguments, int reply.
                    _result = this.getDownloadCount();
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_getCurrentFile:
                    src.enforceInterface(DESCRIPTOR);
                    // No arguments; the string reply may be null.
                    String _curFile = this.getCurrentFile();
                    voidParcel.writeNoException();
                    voidParcel.writeString(_curFile);
                    return true;
                case TRANSACTION_setVolume:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way int setter.
                    this.setVolume(src.readInt());
                    return true;
                case TRANSACTION_stopAll:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way with no arguments.
                    this.stopAll();
                    return true;
                case TRANSACTION_releaseAll:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way with no arguments; the caller has already moved on by the time this
                    // runs.
                    this.releaseAll();
                    return true;
                case TRANSACTION_isReady:
                    src.enforceInterface(DESCRIPTOR);
                    // The boolean goes out as 1 or 0.
                    boolean _ready = this.isReady();
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_ready ? 1 : 0);
                    return true;
                case TRANSACTION_checkFile:
                    src.enforceInterface(DESCRIPTOR);
                    // Two strings in; the boolean goes out as 1 or 0.
                    boolean _checkResult = this.checkFile(src.readString(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_checkResult ? 1 : 0);
                    return true;
                case TRANSACTION_compareVersion:
                    src.enforceInterface(DESCRIPTOR);
                    // Two strings in, int out.
                    _result = this.compareVersion(src.readString(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_getBytesRead:
                    src.enforceInterface(DESCRIPTOR);
                    // Int in, 64-bit long out.
                    long _bytesRead = this.getBytesRead(src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeLong(_bytesRead);
                    return true;
                case TRANSACTION_hasFile:
                    src.enforceInterface(DESCRIPTOR);
                    // Int in; the boolean goes out as 1 or 0.
                    boolean _hasFile = this.hasFile(src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_hasFile ? 1 : 0);
                    return true;
                case TRANSACTION_deleteCache:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way string argument.
                    this.deleteCache(src.readString());
                    return true;
                case TRANSACTION_setFilePath:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way string argument.
                    this.setFilePath(src.readString());
                    return true;
                case TRANSACTION_setRange:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way pair of ints, read in declaration order.
                    this.setRange(src.readInt(), src.readInt());
                    return true;
                case TRANSACTION_setCookie:
                    src.enforceInterface(DESCRIPTOR);
                    // One-way string argument.
                    this.setCookie(src.readString());
                    return true;
                case TRANSACTION_getPlayInfo:
                    src.enforceInterface(DESCRIPTOR);
                    // Int, then string; the string reply may be null.
                    String _playInfo = this.getPlayInfo(src.readInt(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeString(_playInfo);
                    return true;
                case TRANSACTION_getLocalPath:
                    src.enforceInterface(DESCRIPTOR);
                    // Int in, string out.
                    String _localPath = this.getLocalPath(src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeString(_localPath);
                    return true;
                case TRANSACTION_getBitrate:
                    src.enforceInterface(DESCRIPTOR);
                    // No arguments, int reply.
                    _result = this.getBitrate();
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_getBufferSize:
                    src.enforceInterface(DESCRIPTOR);
                    // Two ints in, int out.
                    _result = this.getBufferSize(src.readInt(), src.readInt());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_result);
                    return true;
                case TRANSACTION_updateTask:
                    src.enforceInterface(DESCRIPTOR);
                    // Returns nothing, but the proxy waits for a reply, so the exception header is
                    // still written after the call.
                    this.updateTask(src.readInt(), src.readString(), src.readString());
                    voidParcel.writeNoException();
                    return true;
                case TRANSACTION_isSameFile:
                    src.enforceInterface(DESCRIPTOR);
                    // Two strings in; the boolean goes out as 1 or 0.
                    boolean _sameFile = this.isSameFile(src.readString(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeInt(_sameFile ? 1 : 0);
                    return true;
                case TRANSACTION_getTaskInfo:
                    src.enforceInterface(DESCRIPTOR);
                    // Int and string in, string out.
                    String _taskInfo = this.getTaskInfo(src.readInt(), src.readString());
                    voidParcel.writeNoException();
                    voidParcel.writeString(_taskInfo);
                    return true;
                default:
                    // Any other code, such as the platform's dump or ping transactions, goes to
                    // Binder's own handling, which returns false for codes it does not know.
                    return super.onTransact(code, src, voidParcel, flags);
            }
        }

        /**
         * Client side: each interface call becomes a Parcel transaction on the wrapped binder. The
         * class holds no state besides that binder.
         */
        private static class Proxy implements PlayManager {
            /**
             * Binder of the remote Stub. Every method transacts on it, and asBinder returns it so
             * the same remote can be handed on.
             */
            private IBinder remote;
            @Override public IBinder asBinder() { return this.remote; }
            Proxy(IBinder binder) { this.remote = binder; }

            @Override public void play(int videoId) throws RemoteException {
                // Parcels come from a pool through obtain and must be recycled; the finally block
                // returns this one even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // The token must be written first, because onTransact's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(videoId);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply parcel is null, so this returns
                    // without waiting for the service to run play.
                    this.remote.transact(TRANSACTION_play, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Only position matters on the wire, so these parameter names need not match the
             * interface's. For example, with isLive true and isLoop false, the fifth and sixth
             * values written are 1 and 0.
             */
            @Override public int openUrlWithHeaders(int videoId, String url, String filePath, String cookie, boolean isLive, boolean isLoop, int seq, PlayEventCallback callBack, Map headers, Map trackParam) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(videoId);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    _data.writeString(cookie);
                    _data.writeInt(isLive ? 1 : 0);
                    _data.writeInt(isLoop ? 1 : 0);
                    _data.writeInt(seq);
                    // Only the callback's binder is sent. A null callback is written as a null
                    // binder, which the stub turns back into null.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    _data.writeMap(headers);
                    _data.writeMap(trackParam);
                    // Flag 0 makes this a blocking two-way call that fills _reply.
                    this.remote.transact(TRANSACTION_openUrlWithHeaders, _data, _reply, 0);
                    // readException rethrows an exception the service reported in the reply
                    // header; only when none was reported is the int result read.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels are recycled in finally, after the result has already been
                    // copied out.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes two ints, three strings, the callback binder, the map and a final string,
             * matching the order in which onTransact reads them for code 3.
             */
            @Override public int openUrl(int playerId, int videoId, String url, String filePath, String cookie, PlayEventCallback callBack, Map headers, String curl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(videoId);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    _data.writeString(cookie);
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    _data.writeMap(headers);
                    // The trailing string is written after the map, which is the last read in the
                    // stub case.
                    _data.writeString(curl);
                    this.remote.transact(TRANSACTION_openUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes int, three strings, two booleans as 1 or 0, a string and a map for code 4.
             */
            @Override public int openFile(int videoId, String localPath, String url, String fileId, boolean keepFile, boolean autoPlay, String header, Map callbackMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(videoId);
                    _data.writeString(localPath);
                    _data.writeString(url);
                    _data.writeString(fileId);
                    _data.writeInt(keepFile ? 1 : 0);
                    _data.writeInt(autoPlay ? 1 : 0);
                    _data.writeString(header);
                    _data.writeMap(callbackMap);
                    this.remote.transact(TRANSACTION_openFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One string out, one string back; either may be null.
             */
            @Override public String getFileName(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    this.remote.transact(TRANSACTION_getFileName, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service returned null.
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 6; only a data parcel is obtained, because no reply is expected.
             */
            @Override public void pauseTask(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.remote.transact(TRANSACTION_pauseTask, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 7, built like pauseTask.
             */
            @Override public void resumeTask(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.remote.transact(TRANSACTION_resumeTask, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The boolean is written as 1 or 0 after the int.
             */
            @Override public String getPlayUrl(int playerId, boolean isInternal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(isInternal ? 1 : 0);
                    this.remote.transact(TRANSACTION_getPlayUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int and gets back a string array.
             */
            @Override public String[] getSegmentUrls(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String[] _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.remote.transact(TRANSACTION_getSegmentUrls, _data, _reply, 0);
                    _reply.readException();
                    // createStringArray reads the length first and returns null for the -1 that
                    // the stub writes for a null array.
                    _result = _reply.createStringArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same encoding as getPlayUrl, but on code 10.
             */
            @Override public String getPlayerUrl(int playerId, boolean isInternal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(isInternal ? 1 : 0);
                    this.remote.transact(TRANSACTION_getPlayerUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out, one int back, on code 11.
             */
            @Override public int getErrorCode(int playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    this.remote.transact(TRANSACTION_getErrorCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out, with a boolean decoded from the reply.
             */
            @Override public boolean isPlaying(int playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    this.remote.transact(TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the stub writes 1 or 0.
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out, one long back.
             */
            @Override public long getDuration(int playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    long _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    this.remote.transact(TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    // Read with readLong to match the stub's writeLong.
                    _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same shape as getDuration, on code 14.
             */
            @Override public long getPosition(int playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    long _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    this.remote.transact(TRANSACTION_getPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sent one-way. The listener's binder is passed so the service can call it through
             * that binder; null sends a null binder.
             */
            @Override public void setAdvListener(IAdvDownloadListener advCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(advCallBack != null ? advCallBack.asBinder() : null);
                    this.remote.transact(TRANSACTION_setAdvListener, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The only listener setter sent two-way, so it blocks and rethrows any exception the
             * service reports.
             */
            @Override public void setListener(PlayEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(TRANSACTION_setListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way like setAdvListener, with no reply parcel.
             */
            @Override public void setPrepareListener(IPrepareListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(TRANSACTION_setPrepareListener, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int out; the reply carries a binder instead of a value.
             */
            @Override public ITimecostReport getPlayerSession(int spaceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    ITimecostReport _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(spaceId);
                    this.remote.transact(TRANSACTION_getPlayerSession, _data, _reply, 0);
                    _reply.readException();
                    // The returned binder is converted through ITimecostReport.Stub.asInterface,
                    // so the caller works with the session through its interface.
                    _result = ITimecostReport.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 19 with a single string.
             */
            @Override public void removeTask(String taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    this.remote.transact(TRANSACTION_removeTask, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 20. The four strings are written in the order the stub reads them.
             */
            @Override public void reportEvent(String taskId, String type, String msg, String ext) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    _data.writeString(type);
                    _data.writeString(msg);
                    _data.writeString(ext);
                    this.remote.transact(TRANSACTION_reportEvent, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way on code 21. The data parcel holds only the token.
             */
            @Override public int getTaskCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getTaskCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes two strings, three booleans as 1 or 0, two longs and a map for code 22. For
             * example, keepFile true, autoPlay false and internal true are written as 1, 0, 1.
             */
            @Override public int addStream(String localPath, String url, boolean keepFile, boolean autoPlay, boolean internal, long timeout, long offset, Map headers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(localPath);
                    _data.writeString(url);
                    _data.writeInt(keepFile ? 1 : 0);
                    _data.writeInt(autoPlay ? 1 : 0);
                    _data.writeInt(internal ? 1 : 0);
                    _data.writeLong(timeout);
                    _data.writeLong(offset);
                    _data.writeMap(headers);
                    this.remote.transact(TRANSACTION_addStream, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes int, two strings, three booleans, two longs, a map and a final string for
             * code 23; the longs use writeLong to match the stub's readLong.
             */
            @Override public int openStream(int taskId, String url, String localPath, boolean keepFile, boolean autoPlay, boolean internal, long timeoutSec, long offsetSec, Map headers, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    _data.writeString(url);
                    _data.writeString(localPath);
                    _data.writeInt(keepFile ? 1 : 0);
                    _data.writeInt(autoPlay ? 1 : 0);
                    _data.writeInt(internal ? 1 : 0);
                    _data.writeLong(timeoutSec);
                    _data.writeLong(offsetSec);
                    _data.writeMap(headers);
                    _data.writeString(extra);
                    this.remote.transact(TRANSACTION_openStream, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints are written in the order the stub reads them for code 24.
             */
            @Override public int getProgress(int playerId, int timeLimit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeInt(timeLimit);
                    this.remote.transact(TRANSACTION_getProgress, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes three strings, an int and a string for code 25.
             */
            @Override public int addTask(String localPath, String url, String fileId, int level, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(localPath);
                    _data.writeString(url);
                    _data.writeString(fileId);
                    _data.writeInt(level);
                    _data.writeString(extra);
                    this.remote.transact(TRANSACTION_addTask, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 26 with one int.
             */
            @Override public void seekTo(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.remote.transact(TRANSACTION_seekTo, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One string out, an int back, on code 27.
             */
            @Override public int getFileSize(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    this.remote.transact(TRANSACTION_getFileSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 28 with one int.
             */
            @Override public void setBitrate(int bitrate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bitrate);
                    this.remote.transact(TRANSACTION_setBitrate, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way on code 29 with only the token; the string reply may be null.
             */
            @Override public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out, a string back, on code 30.
             */
            @Override public String getHeader(int playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    this.remote.transact(TRANSACTION_getHeader, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 31 with only the token.
             */
            @Override public void pauseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_pauseAll, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 32 with only the token.
             */
            @Override public void resumeAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_resumeAll, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Eleven values are written for code 33, the boolean seventh as 1 or 0. This order has
             * to stay identical to the reads in the stub's startDownloadTask case.
             */
            @Override public int startDownloadTask(int taskType, int priority, int timeout, String url, String filePath, int resId, boolean autoPlay, String param1, int param2, int param3, String param4) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskType);
                    _data.writeInt(priority);
                    _data.writeInt(timeout);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    _data.writeInt(resId);
                    _data.writeInt(autoPlay ? 1 : 0);
                    _data.writeString(param1);
                    _data.writeInt(param2);
                    _data.writeInt(param3);
                    _data.writeString(param4);
                    this.remote.transact(TRANSACTION_startDownloadTask, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Eight values are written for code 34, the boolean sixth as 1 or 0.
             */
            @Override public int startLocalTask(int taskType, int priority, String url, String filePath, int resId, boolean autoPlay, String param1, String param2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskType);
                    _data.writeInt(priority);
                    _data.writeString(url);
                    _data.writeString(filePath);
                    _data.writeInt(resId);
                    _data.writeInt(autoPlay ? 1 : 0);
                    _data.writeString(param1);
                    _data.writeString(param2);
                    this.remote.transact(TRANSACTION_startLocalTask, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints out, an int back, on code 35.
             */
            @Override public int getRetryCount(int taskId, int bufferId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    _data.writeInt(bufferId);
                    this.remote.transact(TRANSACTION_getRetryCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 36. writeMap flattens the map, and the stub rebuilds it as a
             * HashMap.
             */
            @Override public void setConfig(Map config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(config);
                    this.remote.transact(TRANSACTION_setConfig, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 37 with only the token.
             */
            @Override public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_clearCache, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 38. A true flag is written as 1, a false one as 0.
             */
            @Override public void setMuted(boolean muted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(muted ? 1 : 0);
                    this.remote.transact(TRANSACTION_setMuted, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 39 with one string.
             */
            @Override public void deleteFile(String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    this.remote.transact(TRANSACTION_deleteFile, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way on code 40 with only the token.
             */
            @Override public int getDownloadCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getDownloadCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two-way on code 41 with only the token; the reply string may be null.
             */
            @Override public String getCurrentFile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getCurrentFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 42 with one int.
             */
            @Override public void setVolume(int volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(volume);
                    this.remote.transact(TRANSACTION_setVolume, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 43 with only the token.
             */
            @Override public void stopAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_stopAll, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 44 with only the token, so this may return before the service has
             * handled it.
             */
            @Override public void releaseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_releaseAll, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two-way on code 45. The reply int is turned into a boolean with != 0.
             */
            @Override public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two strings out; the reply int is decoded as a boolean.
             */
            @Override public boolean checkFile(String fileId, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileId);
                    _data.writeString(url);
                    this.remote.transact(TRANSACTION_checkFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two strings out, an int back, on code 47.
             */
            @Override public int compareVersion(String a, String b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(a);
                    _data.writeString(b);
                    this.remote.transact(TRANSACTION_compareVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out, a long back, read with readLong.
             */
            @Override public long getBytesRead(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    long _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.remote.transact(TRANSACTION_getBytesRead, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out; the reply is decoded as a boolean.
             */
            @Override public boolean hasFile(int taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    this.remote.transact(TRANSACTION_hasFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way on code 50 with one string.
             */
            @Override public void deleteCache(String taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    this.remote.transact(TRANSACTION_deleteCache, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 51 with one string.
             */
            @Override public void setFilePath(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    this.remote.transact(TRANSACTION_setFilePath, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 52. The two ints are written in the order the stub reads them.
             */
            @Override public void setRange(int category, int subtype) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(category);
                    _data.writeInt(subtype);
                    this.remote.transact(TRANSACTION_setRange, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way on code 53 with one string.
             */
            @Override public void setCookie(String cookie) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cookie);
                    this.remote.transact(TRANSACTION_setCookie, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * An int and a string out, a string back, on code 54.
             */
            @Override public String getPlayInfo(int playerId, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    _data.writeString(key);
                    this.remote.transact(TRANSACTION_getPlayInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int out, a string back, on code 55.
             */
            @Override public String getLocalPath(int playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playerId);
                    this.remote.transact(TRANSACTION_getLocalPath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two-way on code 56 with only the token.
             */
            @Override public int getBitrate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getBitrate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints out, an int back, on code 57.
             */
            @Override public int getBufferSize(int taskId, int bufferId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    _data.writeInt(bufferId);
                    this.remote.transact(TRANSACTION_getBufferSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns nothing but is still two-way on code 58, so a reply parcel is obtained to
             * carry the exception header.
             */
            @Override public void updateTask(int taskId, String url, String range) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    _data.writeString(url);
                    _data.writeString(range);
                    this.remote.transact(TRANSACTION_updateTask, _data, _reply, 0);
                    // Rethrows any exception the service reported. No value follows it in the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two strings out; the reply int is decoded as a boolean.
             */
            @Override public boolean isSameFile(String a, String b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(a);
                    _data.writeString(b);
                    this.remote.transact(TRANSACTION_isSameFile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * An int and a string out, a string back, on code 60.
             */
            @Override public String getTaskInfo(int taskId, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    _data.writeString(key);
                    this.remote.transact(TRANSACTION_getTaskInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
