/*
 * Plain JUnit tests of two barcode result parsers, with no Android runtime. Results are built from
 * text and format alone, and the tests check which inputs each parser accepts and which it turns
 * away with null.
 */
package com.snail.mobilesdk.qrcode.zxing.client.result;

import static org.junit.Assert.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.URIParsedResult;

import org.junit.Test;

public class ResultParserTest {

    private static Result result(String text, BarcodeFormat format) {
        // Raw bytes and result points are null, since the parsers shown read only the text and the
        // format.
        return new Result(text, null, null, format);
    }

    @Test
    public void isbnIsAThirteenDigitEanStartingWith978Or979() {
        ISBNResultParser parser = new ISBNResultParser();
        // Accepted: an EAN-13 of 13 digits starting with 978; the same digits as a QR code, twelve
        // digits, or a 400 prefix each give null.
        assertEquals("9780306406157", parser.parse(result("9780306406157", BarcodeFormat.EAN_13)).getDisplayResult());
        assertNull(parser.parse(result("9780306406157", BarcodeFormat.QR_CODE)));
        assertNull(parser.parse(result("978030640615", BarcodeFormat.EAN_13)));
        assertNull(parser.parse(result("4006381333931", BarcodeFormat.EAN_13)));
    }

    @Test
    public void urltoGivesTheTitleAndTheUri() {
        URLTOResultParser parser = new URLTOResultParser();
        // The title runs from after "URLTO:" to the next colon and the URI is the rest.
        URIParsedResult titled = parser.parse(result("URLTO:Game:https://game.example/a", BarcodeFormat.QR_CODE));
        assertEquals("Game", titled.getTitle());
        assertEquals("https://game.example/a", titled.getURI());
        // The lowercase prefix is accepted too, and an empty title comes back as null rather than
        // "".
        URIParsedResult untitled = parser.parse(result("urlto::https://game.example/b", BarcodeFormat.QR_CODE));
        assertNull(untitled.getTitle());
        assertEquals("https://game.example/b", untitled.getURI());
        // Without a second colon, or without the URLTO prefix, the parser returns null.
        assertNull(parser.parse(result("URLTO:no colon after the title", BarcodeFormat.QR_CODE)));
        assertNull(parser.parse(result("https://game.example/c", BarcodeFormat.QR_CODE)));
    }
}
