/*
 * Defines the cross-process contract of the wallet service and the Binder-side dispatcher that
 * receives its calls. A caller writes an interface token and then the arguments, and transacts
 * with one of seven codes. Stub.onTransact checks the token, rebuilds the arguments from the
 * Parcel and calls the matching abstract method, which a subclass implements. Order and role
 * objects travel as a 0/1 presence flag followed by the object's own parcel form. After the call
 * they are written back into the reply in the same layout, so the caller can read their state as
 * it stands on return.
 */
package com.torrora.android.sdk.walletipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

/**
 * 钱包服务的 Binder 接口: 下单、补单、Google Play 校验及回调注册
 */
public interface QuickGameService extends IInterface {

    /**
     * Asks the service to check a purchase. The three strings go on the wire in this order, and
     * the method returns nothing, so any outcome must come back through a registered callback.
     */
    void verifyGooglePlay(String purchaseData, String signature, String orderNum);

    /**
     * Places an order again for the given order and role. Both objects come back in the reply
     * after the call returns.
     */
    void repayOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo);

    /**
     * Has the same wire shape as verifyGooglePlay but its own transaction code, so the
     * implementation can tell the two apart.
     */
    void verifyGooglePlayOnStart(String purchaseData, String signature, String orderNum);

    /**
     * Adds a listener that later receives results. It arrives as a Binder and becomes a proxy when
     * it lives in another process.
     */
    void registerCallback(QuickGameServiceCallback callback);

    void unregisterCallback(QuickGameServiceCallback callback);

    void payOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo);

    void prepareOrder(QGOrderInfo orderInfo, QGRoleInfo roleInfo);

    /**
     * Receiving half of the interface. An implementation extends it and is handed out directly as
     * the IBinder, because it is its own Binder.
     */
    public abstract class Stub extends Binder implements QuickGameService {

        /**
         * Every call must start with this token. enforceInterface rejects a Parcel whose token
         * differs, and INTERFACE_TRANSACTION answers with it.
         */
        private static final String DESCRIPTOR = "com.torrora.android.sdk.wallet.IQuickGameService";

        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION and must match what callers send.
         * Renumbering one breaks every client that still uses the old value.
         */
        static final int TRANSACTION_verifyGooglePlay = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_repayOrder = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_verifyGooglePlayOnStart = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_payOrder = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_prepareOrder = (IBinder.FIRST_CALL_TRANSACTION + 6);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                // Lets a caller ask which interface this Binder speaks. No token is checked for
                // this code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    QuickGameServiceCallback _arg0;
                    // A null binder gives a null listener. asInterface returns the local object
                    // when caller and service share a process, and a proxy otherwise.
                    _arg0 = QuickGameServiceCallback.CallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    QuickGameServiceCallback _arg0;
                    _arg0 = QuickGameServiceCallback.CallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_payOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    QGOrderInfo _arg0;
                    // Each object is preceded by an int: zero means null, and any other value
                    // means its parcel follows. The reading order must match the writer: order
                    // first, then role.
                    if (0 != data.readInt()) {
                        _arg0 = QGOrderInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    QGRoleInfo _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = QGRoleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // Runs on the Binder thread that delivered the call. The implementation
                    // decides whether the work continues elsewhere.
                    this.payOrder(_arg0, _arg1);
                    reply.writeNoException();
                    // Write-back uses the same flag-then-object layout, and
                    // PARCELABLE_WRITE_RETURN_VALUE marks these as outgoing values. The reply
                    // holds the objects as they are at the moment the method returns.
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    if (_arg1 != null) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_prepareOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    QGOrderInfo _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = QGOrderInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    QGRoleInfo _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = QGRoleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.prepareOrder(_arg0, _arg1);
                    reply.writeNoException();
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    if (_arg1 != null) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_verifyGooglePlay: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Strings need no presence flag, because readString yields null for a string
                    // that was written as null.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.verifyGooglePlay(_arg0, _arg1, _arg2);
                    // Only an empty exception header goes back. Verification calls return nothing
                    // else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_repayOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    QGOrderInfo _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = QGOrderInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    QGRoleInfo _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = QGRoleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.repayOrder(_arg0, _arg1);
                    reply.writeNoException();
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    if (_arg1 != null) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_verifyGooglePlayOnStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.verifyGooglePlayOnStart(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognised codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }
    }
}
