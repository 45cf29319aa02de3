/*
 * Steps a device search helper provides: create, fetch results, destroy, end.
 */
package com.dallalix.platform2mcPad.utils;

public interface ISearchDevice {
    boolean createSearch(String deviceID, int orgId);
    void startGetResult(int searchId);
    void destorySearch(int searchId);
    void endSearch();
}
