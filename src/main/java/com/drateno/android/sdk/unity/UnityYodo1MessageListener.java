package com.drateno.android.sdk.unity;

/**
 * Implemented by the game: receives every message the SDK sends to Unity.
 */
public interface UnityYodo1MessageListener {

    void unitySendMessage(String gameObject, String methodName, String message);
}
