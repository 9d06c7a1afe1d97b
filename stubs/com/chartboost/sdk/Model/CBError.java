// Stand-in for Chartboost's CBError; no registry serves it as a jar. The stand-in SDK never fails to load.
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
    }

    private CBError() {
    }
}
