package com.snail.mobilesdk.qrcode.zxing.client.result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/**
 * Parses strings of digits that represent a ISBN.
 *
 */
public final class ISBNResultParser extends ResultParser {

  @Override
  public ISBNParsedResult parse(Result result) {
    BarcodeFormat format = result.getBarcodeFormat();
    // Any format other than EAN-13 is rejected before the text is inspected.
    if (format != BarcodeFormat.EAN_13) {
      // ISBNs started only as UPC/EAN 13
      return null;
    }
    String rawText = getMassagedText(result);
    int length = rawText.length();
    if (length != 13) {
      return null;
    }
    // Only 13-digit codes with the 978 or 979 prefix count as ISBNs, e.g. "9780306406157".
    if (!rawText.startsWith("978") && !rawText.startsWith("979")) {
      // Nope, this is a valid code, but not an ISBN
      return null;
    }

    return new ISBNParsedResult(rawText);
  }

}
