/*
 * Hosts the wallet. Binding returns a WalletBinder over this service, whose work is queued through
 * runTask onto one background thread, so tasks run one at a time in submission order. Results
 * leave through sendSuccess or sendFailure: each broadcasts an intent limited to this app's
 * package, then calls every registered remote callback. onDestroy kills the callback list and
 * stops the executor from accepting new tasks.
 */
package com.torrora.android.sdk.wallet;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.torrora.android.sdk.util.ResourceLookup;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrora.android.sdk.walletipc.QuickGameServiceCallback;
import com.torrora.android.sdk.walletipc.WalletBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 钱包服务: runs the wallet's requests one after another on a background thread and reports each
 * result as a broadcast of its action and to the registered callbacks.
 */
public class QuickGameAidlService extends Service {
    private static final String TAG = "QGWalletService";
    /**
     * Remote listeners registered by clients; RemoteCallbackList drops any entry whose process has
     * died.
     */
    public final RemoteCallbackList<QuickGameServiceCallback> callbacks = new RemoteCallbackList<>();
    /**
     * With a single thread, tasks never overlap, and a task that blocks holds up every task queued
     * after it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onBind in the Service lifecycle, so this is done before a
        // binder can queue a task.
        ResourceLookup.Strings.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new WalletBinder(this);
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        // shutdown lets queued tasks finish but rejects new ones; a runTask after this throws
        // RejectedExecutionException.
        executor.shutdown();
        super.onDestroy();
    }

    public void runTask(Runnable task) {
        executor.execute(task);
    }

    public void sendSuccess(String action, String data) {
        // setPackage keeps the broadcast inside this app, and the payload travels under the "data"
        // extra.
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("data", data));
        // A RemoteCallbackList allows only one broadcast at a time, so both senders lock the list
        // around each begin/finish pair.
        synchronized (callbacks) {
            int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                QuickGameServiceCallback callback = callbacks.getBroadcastItem(i);
                try {
                    // Only these four actions reach a callback method. Any other action, including
                    // the not-paying verification, is broadcast only.
                    switch (action) {
                        case "com.torrora.android.sdk.PAY_ORDER":
                            callback.onPayResult(data);
                            break;
                        case "com.torrora.android.sdk.REPAY_ORDER":
                            callback.onRepayResult(data);
                            break;
                        case "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY":
                            callback.onVerifyResult(data);
                            break;
                        case "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START":
                            callback.onVerifyOnStartResult(data);
                            break;
                        default:
                            break;
                    }
                } catch (RemoteException e) {
                    QGLog.e(TAG, "callback gone: " + e.getMessage());
                }
            }
            callbacks.finishBroadcast();
        }
    }

    public void sendFailure(String action, String message) {
        // Failures use the "error_data" extra, which is how receivers tell them from successes,
        // and every callback gets onError whatever the action.
        sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("error_data", message));
        synchronized (callbacks) {
            int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).onError(message);
                } catch (RemoteException e) {
                    QGLog.e(TAG, "callback gone: " + e.getMessage());
                }
            }
            callbacks.finishBroadcast();
        }
    }
}
