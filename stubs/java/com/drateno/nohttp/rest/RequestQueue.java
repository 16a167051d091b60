// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.InitializationConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a pool of worker threads; the listener's calls arrive on the main looper, in
 * the order onStart, onSucceed (any HTTP status, the reply text as result) or onFailed (transport
 * failure, null result), onFinish.
 */
public class RequestQueue {

    private final InitializationConfig config;
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public RequestQueue(int threadPoolSize, InitializationConfig config) {
        this.config = config;
        this.workers = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) {
            return;
        }
        workers.execute(() -> {
            if (stopped) {
                return;
            }
            deliver(() -> listener.onStart(what));
            long start = System.currentTimeMillis();
            Map<String, List<String>> headers = new HashMap<>();
            T result = null;
            Exception exception = null;
            try {
                String body = config.getNetworkExecutor().execute(request,
                        config.getConnectTimeout(), config.getReadTimeout(), headers);
                result = request.parseResponse(body);
            } catch (Exception e) {
                exception = e;
            }
            final boolean succeed = exception == null;
            final Response<T> response = new RestResponse<>(request, false, headers, result,
                    System.currentTimeMillis() - start, exception);
            deliver(() -> {
                if (succeed) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    /**
     * Cancels the requests that carry this sign. No caller gives a request a sign, so no request
     * matches and nothing is cancelled.
     */
    public void cancelBySign(Object sign) {
    }

    /**
     * Stops the workers; no listener is called after this.
     */
    public void stop() {
        stopped = true;
        workers.shutdownNow();
    }

    private void deliver(final Runnable call) {
        mainHandler.post(() -> {
            if (!stopped) {
                call.run();
            }
        });
    }
}
