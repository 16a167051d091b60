// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp;

import android.content.Context;

public final class InitializationConfig {

    private final int connectTimeout;
    private final int readTimeout;
    private final URLConnectionNetworkExecutor networkExecutor;

    private InitializationConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        networkExecutor = builder.networkExecutor;
    }

    /**
     * The context is taken for the library's signature; nothing here needs it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public URLConnectionNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public static final class Builder {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        private Builder() {
        }

        public Builder connectionTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
