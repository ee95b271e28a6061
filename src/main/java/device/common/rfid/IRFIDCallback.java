/*
 * Defines a one-way Binder callback through which a sender reports a failed data write, a received
 * packet and a state change. A receiver extends Stub; a sender wraps the receiver's binder with
 * asInterface and calls the Proxy, which sends each event with FLAG_ONEWAY, so the sender does not
 * wait and no reply is read. onTransact checks the token, reads the arguments in the order the
 * Proxy wrote them and dispatches to the receiver's implementation.
 */
package device.common.rfid;

import android.os.Binder;
import android.os.IInterface;

public interface IRFIDCallback extends IInterface {
    public abstract static class Stub extends Binder implements IRFIDCallback {
        private static final String DESCRIPTOR = "device.common.rfid.IRFIDCallback";
        /**
         * Codes shared by Proxy and onTransact; the numbers do not follow declaration order, so
         * each must match on both sides, for example a state change always carries 3.
         */
        static final int TRANSACTION_onNotifyChangedState = 3;
        static final int TRANSACTION_onNotifyDataWriteFail = 1;
        static final int TRANSACTION_onNotifyReceivedPacket = 2;

        public Stub() {
            // Registers this object for DESCRIPTOR so that asInterface in the same process returns
            // it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one is registered in this process,
         * and otherwise a new Proxy.
         */
        public static IRFIDCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof IRFIDCallback) {
                return (IRFIDCallback) iinterface;
            }
            return new IRFIDCallback.Stub.Proxy(obj);
        }

        public static IRFIDCallback getDefaultImpl() {
            return IRFIDCallback.Stub.Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once: null returns false and leaves it unset, and any call
         * after it is set throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IRFIDCallback impl) {
            if (IRFIDCallback.Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    IRFIDCallback.Stub.Proxy.sDefaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flag) throws android.os.RemoteException {
            // No event case writes to reply, because every Proxy call is one-way and passes a null
            // reply parcel.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNotifyDataWriteFail: {
                    data.enforceInterface(DESCRIPTOR);
                    onNotifyDataWriteFail();
                    return true;
                }
                case TRANSACTION_onNotifyReceivedPacket: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: 0 yields null, and any other value is followed
                    // by the packet's fields, rebuilt through RecvPacket.CREATOR.
                    RecvPacket packet = 0 == data.readInt() ? null : RecvPacket.CREATOR.createFromParcel(data);
                    this.onNotifyReceivedPacket(packet);
                    return true;
                }
                case TRANSACTION_onNotifyChangedState: {
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    onNotifyChangedState(state);
                    return true;
                }
            }
                // Codes not listed here go to Binder.onTransact.
                return super.onTransact(code, data, reply, flag);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRFIDCallback {
            /**
             * Fallback shared by every Proxy instance, used only when transact returns false.
             */
            public static IRFIDCallback sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNotifyDataWriteFail() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY returns without waiting for the receiver, so an exception the
                    // receiver throws does not reach this caller.
                    boolean _status = mRemote.transact(TRANSACTION_onNotifyDataWriteFail, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // A false status means the code was not handled; the default implementation,
                    // if one is set, then receives the event instead.
                    if (!_status && IRFIDCallback.Stub.getDefaultImpl() != null) {
                        IRFIDCallback.Stub.getDefaultImpl().onNotifyDataWriteFail();
                        return;
                    }
                } finally {
                    // The parcel is recycled on every path, including the early return to the
                    // default implementation.
                    _data.recycle();
                }
            }

            @Override
            public void onNotifyReceivedPacket(RecvPacket packet) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the packet's fields, or just 0 for null, matching the
                    // presence check in onTransact.
                    if (packet != null) {
                        _data.writeInt(1);
                        packet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onNotifyReceivedPacket, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && IRFIDCallback.Stub.getDefaultImpl() != null) {
                        IRFIDCallback.Stub.getDefaultImpl().onNotifyReceivedPacket(packet);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onNotifyChangedState(int state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The state travels as a single int with no presence marker.
                    _data.writeInt(state);
                    boolean _status = mRemote.transact(TRANSACTION_onNotifyChangedState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && IRFIDCallback.Stub.getDefaultImpl() != null) {
                        IRFIDCallback.Stub.getDefaultImpl().onNotifyChangedState(state);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    public void onNotifyDataWriteFail() throws android.os.RemoteException;

    public void onNotifyReceivedPacket(RecvPacket packet) throws android.os.RemoteException;

    public void onNotifyChangedState(int state) throws android.os.RemoteException;

    /**
     * No-op implementation whose asBinder returns null; it can be passed to setDefaultImpl as a
     * fallback.
     */
    public static class Default implements IRFIDCallback {
        @Override
        public void onNotifyDataWriteFail() {
        }

        @Override
        public void onNotifyReceivedPacket(RecvPacket packet) {
        }

        @Override
        public void onNotifyChangedState(int state) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
