/*
 * Checks the QR texts that QrCodeEntity builds and parses: a user card, an xpad and a coordinate
 * list. Each is made with a make call plus toString, then read back with the matching decode call.
 */
package com.norvitra.ui.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR texts that the business card shows and the scanner reads back (share to a user or an xpad). */
@RunWith(RobolectricTestRunner.class)
public class QrCodeEntityTest {

    @Test
    public void userCardRoundTripsThroughItsQrText() {
        String text = new QrCodeEntity().makeCard(new QrCodeEntity.CardBean("u-42")).toString();

        // A user card passes both the general xxsmart check and the user check, but not the xpad
        // one.
        assertTrue(QrCodeEntity.verify_xxsmart(text));
        assertTrue(QrCodeEntity.verify_user(text));
        assertFalse(QrCodeEntity.verify_xpad(text));
        assertEquals("u-42", new QrCodeEntity().decodeCard(text).getCard().user_id);
    }

    @Test
    public void xpadCodeKeepsImeiAndScreenSize() {
        String text = new QrCodeEntity().makeXPad(new QrCodeEntity.XPADBean("860001", 1920, 1080)).toString();

        assertTrue(QrCodeEntity.verify_xpad(text));
        QrCodeEntity.XPADBean pad = new QrCodeEntity().decodeXpad(text).getXpad();
        assertEquals("860001", pad.imei);
        assertEquals(1920, pad.w);
        assertEquals(1080, pad.h);
    }

    @Test
    public void coordinatesSkipMalformedPairs() {
        // "bad" has no comma and is dropped, so "3,4" still becomes the second point, with x = 3.
        QrCodeEntity e = new QrCodeEntity()
                .decodeLocations("{\"qrcode_type\":\"COORDINATES\",\"msg\":\"1.5,2_bad_3,4\"}");

        assertTrue(e.isLocations());
        assertEquals(2, e.getMsglocations().size());
        assertEquals(3f, e.getMsglocations().get(1).x, 0f);
    }
}
