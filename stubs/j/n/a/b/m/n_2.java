package j.n.a.b.m;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Google Play services' task executors: {@link #a} runs on the main thread. */
public final class n_2 {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
