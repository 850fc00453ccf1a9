package j.n.a.b.m;

import java.util.concurrent.Executor;

/** Stand-in for Google Play services' task, completed when made: listeners run on their executor. */
public class l_2<T> {
    private final T result;
    private final Exception failure;

    public l_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public l_2<T> e(Executor executor, h_2<T> listener) {
        if (failure == null) executor.execute(() -> listener.onSuccess(result));
        return this;
    }

    public l_2<T> d(Executor executor, g_2 listener) {
        if (failure != null) executor.execute(() -> listener.onFailure(failure));
        return this;
    }

    /** A completed task is never cancelled, so the listener is not called. */
    public l_2<T> a(Executor executor, e_2 listener) {
        return this;
    }
}
