/*
 * Defines a Binder contract for opening, closing, reading from and writing to a device named by a
 * path string, with a Stub that a service extends and a Proxy that clients get from asInterface. A
 * Proxy method writes the interface token and its arguments into a Parcel, sends them under a
 * fixed transaction code and reads the status and result from the reply. Stub.onTransact does the
 * reverse on the service side: it checks the token, reads the arguments in the same order, calls
 * the concrete method and writes the result back. Both sides must agree on each code and on the
 * order of fields, or the parcels are misread.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method throws RemoteException because a call made through the Proxy can fail in the Binder
 * transport.
 */
public interface ISPIService extends IInterface {
    public boolean open(String devicePath, int baudrate) throws android.os.RemoteException;

    public boolean close(String devicePath) throws android.os.RemoteException;

    /**
     * Returns an int result from the service; the service fills buffer, and through a Proxy those
     * bytes are copied back into the caller's own array.
     */
    public int read(String devicePath, byte[] buffer, int timeout) throws android.os.RemoteException;

    /**
     * The third argument travels as an int between buffer and size, and Stub and Proxy pass it
     * through unchanged in that position.
     */
    public boolean write(String devicePath, byte[] buffer, int spiMode, int size) throws android.os.RemoteException;


    public static abstract class Stub extends Binder implements ISPIService {
        /**
         * Token written at the head of every request and checked by enforceInterface; it is also
         * the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "device.common.ISPIService";
        /**
         * Codes shared by Proxy and onTransact; each method must keep its number on both sides, so
         * a read request always carries 3 and a write request 4.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_read = 3;
        static final int TRANSACTION_write = 4;

        public Stub() {
            // Registers this object for DESCRIPTOR so that asInterface in the same process returns
            // it directly instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface finds an
         * ISPIService in this process, and otherwise a new Proxy that marshals every call.
         */
        public static ISPIService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iinterface =
                    obj.queryLocalInterface(DESCRIPTOR);
            return (iinterface != null && iinterface instanceof ISPIService)
                    ? (ISPIService) iinterface
                    : new ISPIService.Stub.Proxy(obj);
        }

        public static ISPIService getDefaultImpl() {
            return ISPIService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once: a null argument returns false and leaves it unset,
         * and any call after it is set throws IllegalStateException, even with null.
         */
        public static boolean setDefaultImpl(ISPIService impl) {
            if (ISPIService.Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    ISPIService.Stub.Proxy.sDefaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flag) throws android.os.RemoteException {
            // Codes not listed here go to Binder.onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_open: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    String devicePath = data.readString();
                    int baudrate = data.readInt();
                    boolean result = this.open(devicePath, baudrate);
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; the Proxy treats any nonzero value as true.
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    String devicePath = data.readString();
                    boolean result = this.close(devicePath);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    String devicePath = data.readString();
                    // The Proxy sends only the buffer length, not its bytes; a negative length
                    // gives null, and a length such as 64 gives a fresh zeroed 64-byte array for
                    // the implementation to fill.
                    int _arg1_length = data.readInt();
                    byte[] buffer;
                    if (_arg1_length < 0) {
                        buffer = null;
                    } else {
                        buffer = new byte[_arg1_length];
                    }
                    int timeout = data.readInt();
                    int result = read(devicePath, buffer, timeout);
                    reply.writeNoException();
                    // The result int goes before the filled buffer, the same order in which
                    // Proxy.read takes them out.
                    reply.writeInt(result);
                    reply.writeByteArray(buffer);
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    String devicePath = data.readString();
                    // Unlike read, write receives the full bytes; createByteArray returns a new
                    // array, or null if the Proxy wrote a null array.
                    byte[] buffer = data.createByteArray();
                    int offset = data.readInt();
                    int size = data.readInt();
                    boolean result = write(devicePath, buffer, offset, size);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flag);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISPIService {
            /**
             * Fallback shared by every Proxy instance, set through Stub.setDefaultImpl and used
             * only when transact returns false.
             */
            public static ISPIService sDefaultImpl;
            /**
             * The remote service's binder; asBinder returns it rather than the Proxy itself.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean open(String devicePath, int baudrate) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devicePath);
                    _data.writeInt(baudrate);
                    // Flags 0 makes this a blocking two-way call that waits for the reply parcel.
                    boolean _status = mRemote.transact(TRANSACTION_open, _data, _reply, 0);
                    // A false status means the remote did not handle the code; if a default
                    // implementation is set, it answers the call instead of the reply being read.
                    if (!_status && ISPIService.Stub.getDefaultImpl() != null) {
                        return ISPIService.Stub.getDefaultImpl().open(devicePath, baudrate);
                    }
                    // Must run before readInt, since writeNoException on the service side placed
                    // its marker ahead of the result; a reported exception is rethrown here.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled on every path, including the early return to the
                    // default implementation and a thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean close(String devicePath) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devicePath);
                    boolean _status = mRemote.transact(TRANSACTION_close, _data, _reply, 0);
                    if (!_status && ISPIService.Stub.getDefaultImpl() != null) {
                        return ISPIService.Stub.getDefaultImpl().close(devicePath);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int read(String devicePath, byte[] buffer, int timeout) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devicePath);
                    // Sends only the size, as -1 for a null buffer, so the service can allocate a
                    // matching array; the caller's bytes are not transmitted.
                    if (buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buffer.length);
                    }
                    _data.writeInt(timeout);
                    boolean _status = mRemote.transact(TRANSACTION_read, _data, _reply, 0);
                    if (!_status && ISPIService.Stub.getDefaultImpl() != null) {
                        return ISPIService.Stub.getDefaultImpl().read(devicePath, buffer, timeout);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // Copies the service's buffer into the caller's array, so the read data
                    // arrives by filling buffer in place.
                    _reply.readByteArray(buffer);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean write(String devicePath, byte[] buffer, int offset, int size) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devicePath);
                    // The whole array is written, followed by the two ints, matching the read
                    // order in onTransact.
                    _data.writeByteArray(buffer);
                    _data.writeInt(offset);
                    _data.writeInt(size);
                    boolean _status = mRemote.transact(TRANSACTION_write, _data, _reply, 0);
                    if (!_status && ISPIService.Stub.getDefaultImpl() != null) {
                        return ISPIService.Stub.getDefaultImpl().write(devicePath, buffer, offset, size);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * No-op implementation: every call returns false or 0 and asBinder returns null; it can be
     * passed to setDefaultImpl as a fallback.
     */
    public static class Default implements ISPIService {
        @Override
        public boolean open(String devicePath, int baudrate) {
            return false;
        }

        @Override
        public boolean close(String devicePath) {
            return false;
        }

        @Override
        public int read(String devicePath, byte[] buffer, int timeout) {
            return 0;
        }

        @Override
        public boolean write(String devicePath, byte[] buffer, int offset, int size) {
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
