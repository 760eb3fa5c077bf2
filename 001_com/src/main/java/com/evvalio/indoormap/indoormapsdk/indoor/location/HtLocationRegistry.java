/*
 * Lets callers install or clear an HtLocationIntercept on a location source.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.location;

/**
 * 设置或移除定位拦截器
 */
public interface HtLocationRegistry {
    void setLocationIntercept(HtLocationIntercept htLocationIntercept);
    void removeLocationIntercept();
}
