package com.drateno.onlineconfig;

/**
 * code 0: new data, 10: unchanged (the cached data), -1: no data could be had.
 */
public interface Yodo1OnlineConfigListener {

    void getDataFinish(int code, String json);
}
