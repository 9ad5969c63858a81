/*
 * Carries results from the wallet service back to its client as one-string notifications over
 * Binder. CallbackProxy is the sending side: each method writes the interface token and the
 * string, transacts synchronously with its own code, and rethrows any exception the receiver
 * reported. CallbackStub is the receiving side: it validates the token, reads the string and
 * dispatches to the abstract method for the code. asInterface picks between the two, returning the
 * local object when the Binder lives in the same process and a proxy otherwise. Proxy and stub
 * read the same code table, so both sides must be built from these definitions.
 */
package com.torrora.android.sdk.walletipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method takes a single string payload and may throw RemoteException when the call to the
 * other process fails.
 */
public interface QuickGameServiceCallback extends IInterface {

    public void onPayResult(String result) throws RemoteException;

    public void onVerifyResult(String result) throws RemoteException;

    public void onVerifyOnStartResult(String result) throws RemoteException;

    public void onRepayResult(String result) throws RemoteException;

    public void onError(String result) throws RemoteException;

    public void onLoginResult(String result) throws RemoteException;

    public void onLogout(String result) throws RemoteException;

    public void onExit(String result) throws RemoteException;

    /**
     * Extended by the receiving side. Because an instance is itself a Binder, it can be passed to
     * registerCallback directly.
     */
    public static abstract class CallbackStub extends Binder implements QuickGameServiceCallback {

        /**
         * The proxy writes this token first, and the stub checks it before reading any payload.
         */
        private static final String DESCRIPTOR = "com.torrora.android.sdk.wallet.IQuickGameServiceCallback";

        /**
         * The codes do not follow declaration order. Added to FIRST_CALL_TRANSACTION they run: pay
         * 0, verify 1, error 2, repay 3, verify-on-start 4, exit 5, logout 6, login 7. Together
         * they fill 0 to 7 without gaps, which the range test in onTransact relies on.
         */
        static final int TRANSACTION_onPayResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onVerifyResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onVerifyOnStartResult = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onRepayResult = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onLoginResult = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onLogout = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onExit = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public CallbackStub() {
            // Makes queryLocalInterface on this Binder return the object itself, which lets
            // asInterface skip the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each call carries the interface token and one string, read back in the order the proxy
         * wrote them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the descriptor query before the range test, because INTERFACE_TRANSACTION
            // lies outside the 0 to 7 window.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Anything outside FIRST_CALL_TRANSACTION+0 to +7 is not a callback. Passing it on
            // keeps Binder's built-in codes working and avoids reading a string that was never
            // written.
            if (code < TRANSACTION_onPayResult || code > TRANSACTION_onLoginResult) {
                return super.onTransact(code, data, reply, flags);
            }
            // All eight callbacks share the token check and the string read, so both happen once
            // before dispatch. A wrong token throws before any method runs.
            data.enforceInterface(DESCRIPTOR);
            String result = data.readString();
            switch (code) {
                case TRANSACTION_onPayResult:
                    this.onPayResult(result);
                    break;
                case TRANSACTION_onVerifyResult:
                    this.onVerifyResult(result);
                    break;
                case TRANSACTION_onError:
                    this.onError(result);
                    break;
                case TRANSACTION_onRepayResult:
                    this.onRepayResult(result);
                    break;
                case TRANSACTION_onVerifyOnStartResult:
                    this.onVerifyOnStartResult(result);
                    break;
                case TRANSACTION_onExit:
                    this.onExit(result);
                    break;
                case TRANSACTION_onLogout:
                    this.onLogout(result);
                    break;
                // Only the login code reaches this branch. The range test already limits code to
                // 0..7 and the seven other codes have explicit cases. A new code added inside the
                // range without its own case would be routed to onLoginResult.
                default:
                    this.onLoginResult(result);
                    break;
            }
            // Written after the method returns, so the caller's readException sees a clean header.
            // The sending thread stays blocked until this point.
            reply.writeNoException();
            return true;
        }


        /**
         * Null in gives null out. A Binder from this process yields the CallbackStub itself. Any
         * other Binder yields a new CallbackProxy on each call, so two proxies for one remote are
         * distinct objects that report the same asBinder.
         */
        public static QuickGameServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof QuickGameServiceCallback) {
                return ((QuickGameServiceCallback) iin);
            }
            return new CallbackStub.CallbackProxy(obj);
        }

        /**
         * Sender used when the listener lives in another process. remote is the listener's Binder
         * and is what asBinder reports.
         */
        public static class CallbackProxy implements QuickGameServiceCallback {
            public IBinder remote;

            public CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPayResult(String r) throws RemoteException {
                // Both Parcels come from a pool and go back through recycle in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    // Flags 0 makes this a two-way call: the sender waits until the receiver's
                    // onTransact finishes.
                    this.remote.transact(CallbackStub.TRANSACTION_onPayResult, data, reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVerifyResult(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    this.remote.transact(CallbackStub.TRANSACTION_onVerifyResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVerifyOnStartResult(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    // Sends code +4, which the stub maps back to onVerifyOnStartResult. The wire
                    // code must agree on both sides, not the method's position in the interface.
                    this.remote.transact(CallbackStub.TRANSACTION_onVerifyOnStartResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRepayResult(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    this.remote.transact(CallbackStub.TRANSACTION_onRepayResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    // Sends code +2. The text is passed as given, and a null string reaches the
                    // stub as null.
                    this.remote.transact(CallbackStub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginResult(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    // Sends code +7, the last code in the table, which the stub delivers through
                    // its default branch.
                    this.remote.transact(CallbackStub.TRANSACTION_onLoginResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogout(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    this.remote.transact(CallbackStub.TRANSACTION_onLogout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onExit(String r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    data.writeString(r);
                    // Sends code +5, and the call blocks until the receiver has handled the exit
                    // notice.
                    this.remote.transact(CallbackStub.TRANSACTION_onExit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
