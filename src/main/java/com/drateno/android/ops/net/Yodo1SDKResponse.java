package com.drateno.android.ops.net;

import org.json.JSONObject;

/**
 * A server reply: success, its error code and message, the parsed JSON on success, and the raw
 * reply text in every case (null when there was no reply).
 */
public class Yodo1SDKResponse {
    private final int requestType;
    private final boolean success;
    private final int errorCode;
    private String rawData;
    private String message;
    private JSONObject response;

    public Yodo1SDKResponse(int requestType, boolean success, int errorCode) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResponseString() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "Yodo1SDKResponse{requestType=" + requestType + ", success=" + success + ", errorCode=" + errorCode
                + ", message=" + message + ", response=" + (response != null ? response : rawData) + "}";
    }
}
