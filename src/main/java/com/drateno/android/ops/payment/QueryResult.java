package com.drateno.android.ops.payment;

/**
 * What an order query tells the polling loop: stop (paid, paid and synchronised, failed, unknown),
 * go on, or the network failed.
 */
public enum QueryResult {
    STOP_LOOP_SUCCESSFUL,
    STOP_LOOP_SUCCESSFUL_SYNCHRO,
    STOP_LOOP_FAILED,
    STOP_LOOP_UNKNOWN,
    CONTINUE_LOOP_UNKNOWN,
    NET_ERROR
}
