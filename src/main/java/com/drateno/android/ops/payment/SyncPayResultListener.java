/*
 * Receives the order query's outcome as a QueryResult, together with the server's reply text.
 */
package com.drateno.android.ops.payment;

public interface SyncPayResultListener {

    void callBack(QueryResult result, String response);
}
