/*
 * A result code paired with a message; value() gives each outcome's integer, for example 2 for
 * Cancel and 0 for Failed.
 */
package com.drateno.sdk.adapter.callback;

public interface Yodo1ResultCallback {

    enum ResultCode {
        Success(1),
        Failed(0),
        Cancel(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void onResult(ResultCode resultCode, String msg);
}
