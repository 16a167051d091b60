package com.drateno.advert.entity;

/**
 * Why an ad was not shown: no network had one ready (or none serves the type), or the network
 * failed to show the one it had.
 */
public enum AdErrorCode {
    NoAdAvailable,
    ShowFailed
}
