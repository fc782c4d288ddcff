package com.snail.mobilesdk.qrcode.zxing.client.result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * An ISBN read by ISBNResultParser (zxing's own ISBNParsedResult can't be made outside its package).
 */
public final class ISBNParsedResult extends ParsedResult {

  private final String isbn;

  /**
   * Package-private, so only classes in this package can build one.
   */
  ISBNParsedResult(String isbn) {
    super(ParsedResultType.ISBN);
    this.isbn = isbn;
  }

  @Override
  public String getDisplayResult() {
    return isbn;
  }

}
