/*
 * One callback that gets an IP string, a result string and a long.
 */
package com.tools.pinger;

public interface ping_result {
    void on_pingresult(String strIp, String strResult, long userData);
}
