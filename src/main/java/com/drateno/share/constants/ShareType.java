package com.drateno.share.constants;

public class ShareType {
    /**
     * The "snsType" of a share that names no network.
     */
    public static final int Unkown = 0;
}
