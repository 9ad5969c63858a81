/*
 * Stand-in for Google's task (shrunk name c.c.b.c.i.e_2), which cannot be had here: a task that is
 * already complete. a(listener) calls the listener on the main looper; d() is success, a() the
 * exception and b() the result.
 */
package c.c.b.c.i;

import android.os.Handler;
import android.os.Looper;

public class e_2<T> {
    private final T result;
    private final Exception exception;

    public e_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public e_2<T> a(final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(e_2.this);
            }
        });
        return this;
    }

    public boolean d() {
        return exception == null;
    }

    public Exception a() {
        return exception;
    }

    public T b() {
        return result;
    }
}
