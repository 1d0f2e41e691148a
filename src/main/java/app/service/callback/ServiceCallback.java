/*
 * Defines a binder interface through which two calls, resumed and paused, reach the bound service,
 * either directly or across processes. The service subclasses ServiceCallbackStub, whose
 * onTransact turns each incoming transaction code back into the matching method call. A caller
 * holding only an IBinder goes through asInterface, which returns the stub itself in the same
 * process or a Proxy that packs each call into a Parcel and sends it with transact. Both sides
 * rely on DESCRIPTOR and the two transaction codes matching.
 */
package app.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the bound DzhService is told by the application: the app has bound it (resumed) or lost it
 * (paused). The service implements ServiceCallbackStub; the app reaches it through asInterface.
 */
public interface ServiceCallback extends IInterface {

    void resumed() throws RemoteException;

    void paused() throws RemoteException;

    abstract class ServiceCallbackStub extends Binder implements ServiceCallback {
        /**
         * Written as the interface token by the Proxy and checked by the stub, so both ends must
         * use this exact string.
         */
        public static final String DESCRIPTOR = "app.service.callback.ServiceCallback";
        public static final int TRANSACTION_RESUMED = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_PAUSED = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ServiceCallbackStub() {
            // Registering the stub under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service's own stub when it runs in this process, else a proxy that sends each call
         * through the binder; null for a null binder.
         */
        public static ServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A same-process binder yields the stub itself, so calls skip parcelling; any other
            // binder gets wrapped in a Proxy.
            if (local instanceof ServiceCallback) {
                return (ServiceCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_RESUMED || code == TRANSACTION_PAUSED) {
                // Rejects a transaction whose token is not DESCRIPTOR before either method runs.
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_RESUMED) {
                    resumed();
                } else {
                    paused();
                }
                // Marks the call as having completed without error, which the Proxy's
                // readException then reads back.
                reply.writeNoException();
                return true;
            }
            // Codes other than the two defined here are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void resumed() throws RemoteException {
                call(TRANSACTION_RESUMED);
            }

            @Override
            public void paused() throws RemoteException {
                call(TRANSACTION_PAUSED);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the caller waits until the service's
                    // method has run and the reply is filled.
                    remote.transact(code, data, reply, 0);
                    // Rethrows on this side an exception that the service side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both obtained parcels
                    // always go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
