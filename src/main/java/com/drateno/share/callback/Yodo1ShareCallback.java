/*
 * snsType can be null, which is what getEntry returns for an unnamed platform value.
 */
package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

/**
 * code: 1 shared, 0 failed.
 */
public interface Yodo1ShareCallback {

    void onResult(int code, String errorMsg, Yodo1SNSType snsType);
}
