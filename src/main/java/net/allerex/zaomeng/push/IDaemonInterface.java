/*
 * Defines a four-call binder interface for the keep-alive services: start, stop, query whether
 * running, and get the name. Stub runs on the service side, where onTransact checks the interface
 * token, calls the matching method and writes a no-exception header and then the result. Proxy
 * runs on the caller side: it writes the same token, sends the code, reads the exception header
 * and then the result. The codes and the order of writes and reads must match on both sides, or
 * replies are read wrongly.
 */
package net.allerex.zaomeng.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the keep-alive services (JingLocalService, JingRemoteService), in the Java form
 * that aidl makes of IDaemonInterface.aidl: Stub is the service's binder, asInterface gives a
 * caller the binder itself in the same process or a proxy across processes.
 */
public interface IDaemonInterface extends IInterface {

    void startService() throws RemoteException;

    void stopService() throws RemoteException;

    boolean isServiceRunning() throws RemoteException;

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements IDaemonInterface {
        /**
         * Serves as both the token Proxy writes and Stub enforces and the key that
         * queryLocalInterface looks up; a mismatch makes enforceInterface reject the call.
         */
        private static final String DESCRIPTOR = "net.allerex.zaomeng.push.IDaemonInterface";
        /**
         * Codes start at FIRST_CALL_TRANSACTION (1), so getServiceName is 4; Proxy and Stub must
         * share these numbers.
         */
        static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isServiceRunning = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getServiceName = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; callers check for it before use.
         */
        public static IDaemonInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process this finds the Stub itself, so calls run directly with
            // no parcels; otherwise a Proxy wraps the binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDaemonInterface) {
                return (IDaemonInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system's query for the interface name is answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startService:
                    data.enforceInterface(DESCRIPTOR);
                    startService();
                    // The no-exception header comes before any result because Proxy reads the
                    // exception header first.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopService:
                    data.enforceInterface(DESCRIPTOR);
                    stopService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isServiceRunning:
                    data.enforceInterface(DESCRIPTOR);
                    boolean running = isServiceRunning();
                    reply.writeNoException();
                    // A boolean travels as an int, 1 or 0; Proxy treats any non-zero value as
                    // true.
                    reply.writeInt(running ? 1 : 0);
                    return true;
                case TRANSACTION_getServiceName:
                    data.enforceInterface(DESCRIPTOR);
                    String name = getServiceName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDaemonInterface {
            /**
             * Binder of the other process; every call is a transaction on it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startService() throws RemoteException {
                transact(TRANSACTION_startService);
            }

            @Override
            public void stopService() throws RemoteException {
                transact(TRANSACTION_stopService);
            }

            @Override
            public boolean isServiceRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isServiceRunning, data, reply, 0);
                    // Rethrows an exception the service side wrote, before the value is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Recycled in finally, so the parcels return to the pool even when the
                    // transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServiceName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by the two calls that return nothing: token, code, then exception check only.
             */
            private void transact(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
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
