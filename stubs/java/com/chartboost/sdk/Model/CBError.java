// Stand-in for the Chartboost client SDK (ad services are not rebuilt here): called members only.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
    }

    public enum CBClickError {
    }
}
