/*
 * Turns "urlto:" or "URLTO:" text into a URI result with an optional title; any other text,
 * including mixed-case prefixes, yields null.
 */
package com.snail.mobilesdk.qrcode.zxing.client.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;

/**
 * Handles "URLTO:" URIs.
 *
 */
public final class URLTOResultParser extends ResultParser {

  @Override
  public URIParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    //條碼掃描控制端QR格式
    if (rawText.startsWith("urlto:") || rawText.startsWith("URLTO:")) {
      int titleEnd = rawText.indexOf(':', 6);
      if (titleEnd < 0) {
        return null;
      }
      String title = titleEnd <= 6 ? null : rawText.substring(6, titleEnd);
      String uri = rawText.substring(titleEnd + 1);
      return new URIParsedResult(uri, title);
    } else {
      return null;
    }
  }

}
