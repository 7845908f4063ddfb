/*
 * Builds and reads JSON QR-code payloads marked with company_tag, each carrying one of three kinds
 * of content: a name card, an XPAD device record, or a list of coordinate points. A scanner first
 * tests the raw text with the static substring checks and then calls the matching decode method,
 * which sets qrcode_type and fills one msg_ field. The make methods do the same from beans that
 * are already built, and every make and decode method returns this so calls can be chained.
 * toString writes the entity back as JSON with company_tag, qrcode_type and a msg object.
 */
package com.norvitra.ui.bean;

import android.text.TextUtils;

import com.norvitra.db.table.LocationMapping;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 怎么解决
 * 首先需要根据二维码判断是否为我们的条码
 * 再根据类型去刷新不同的界面
 */
public class QrCodeEntity extends BaseEntity {
    /**
     * toString writes this first, and verify_xxsmart looks for the same literal text in scanned
     * input.
     */
    private String company_tag = "xxsmart";    // 给我们的二维码做标识
    private String qrcode_type;                // NAME_CARD、XPAD 或 COORDINATES
    private CardBean msg_card;
    private XPADBean msg_xpad;
    private ArrayList<LocationMapping> msg_locations;

    public CardBean getCard() {
        return msg_card;
    }

    public XPADBean getXpad() {
        return msg_xpad;
    }

    public QrCodeEntity makeCard(CardBean card) {
        qrcode_type = "NAME_CARD";
        this.msg_card = card;
        return this;
    }

    // 解析二维码
    public QrCodeEntity decodeCard(String text) {
        try {
            // The type is set before parsing, so text that fails to parse still leaves the entity
            // marked NAME_CARD with msg_card unchanged (null on a fresh object); the JSON error is
            // only printed.
            qrcode_type = "NAME_CARD";
            JSONObject jso = new JSONObject(text);
            JSONObject msg = jso.getJSONObject("msg");
            this.msg_card = new CardBean(msg.getString("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return this;
    }

    public QrCodeEntity decodeXpad(String text) {
        try {
            qrcode_type = "XPAD";
            JSONObject jso = new JSONObject(text);
            JSONObject msg = jso.getJSONObject("msg");
            // Only imei, w and h are read, so user_type keeps the XPADBean default of 3; for
            // example, a msg of imei "a", w 800, h 600 gives w 800, h 600 and user_type 3.
            this.msg_xpad = new XPADBean(msg.getString("imei"),
                    msg.getInt("w"), msg.getInt("h"));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return this;
    }

    public QrCodeEntity decodeLocations(String text) {
        try {
            qrcode_type = "COORDINATES";
            JSONObject jso = new JSONObject(text);
            String msg = jso.getString("msg");
            // An empty msg returns before the list is created, so getMsglocations then returns
            // null rather than an empty list.
            if (TextUtils.isEmpty(msg)) {
                return this;
            }
            // Points are "_"-separated "x,y" pairs, e.g. "1.5,2_3,4" gives (1.5,2) and (3,4).
            // Pairs without exactly one comma are skipped; a non-numeric value ends the reading
            // there, keeping the points before it.
            String[] s = msg.split("_");
            if (s.length > 0) {
                msg_locations = new ArrayList<>();
                for (String s1 : s) {
                    if (!TextUtils.isEmpty(msg)) {
                        String[] s2 = s1.split(",");
                        if (s2.length == 2) {
                            LocationMapping item = new LocationMapping();
                            item.x = Float.parseFloat(s2[0]);
                            item.y = Float.parseFloat(s2[1]);
                            msg_locations.add(item);
                        }
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return this;
    }

    public QrCodeEntity makeXPad(XPADBean xpad) {
        qrcode_type = "XPAD";

        this.msg_xpad = xpad;
        return this;
    }

    @Override
    public String toString() {

        JSONObject jso = new JSONObject();
        try {
            jso.put("company_tag", company_tag);
            jso.put("qrcode_type", qrcode_type);
            JSONObject msg = new JSONObject();
            // COORDINATES and any unknown type fall to default and write an empty msg object, so
            // points are not written back by this method.
            switch (qrcode_type) {
                case "NAME_CARD":
                    msg.put("user_id", msg_card.user_id);
                    break;
                case "XPAD":
                    msg.put("imei", msg_xpad.imei);
                    msg.put("user_type", msg_xpad.user_type);
                    msg.put("w", msg_xpad.w);
                    msg.put("h", msg_xpad.h);
                    break;
                default:
                    break;
            }
            jso.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jso.toString();
    }

    /**
     * These are plain substring tests on the raw text with no JSON parsing, so the word matches
     * wherever it appears. As the class comment says, test verify_xxsmart first, then use the type
     * test to pick the decode method.
     */
    public static boolean verify_xxsmart(String text) {
        if (text.indexOf("xxsmart") != -1) {
            return true;
        }
        return false;
    }

    public static boolean verify_user(String text) {
        if (text.indexOf("NAME_CARD") != -1) {
            return true;
        }
        return false;
    }

    public static boolean verify_xpad(String text) {
        if (text.indexOf("XPAD") != -1) {
            return true;
        }
        return false;
    }

    public static boolean verify_locations(String text) {
        if (text.indexOf("COORDINATES") != -1) {
            return true;
        }
        return false;
    }

    public static class CardBean implements Serializable {
        public String user_id;

        public CardBean(String user_id) {
            this.user_id = user_id;
        }
    }

    public static class XPADBean implements Serializable {
        public String imei;
        /**
         * These defaults only matter when code sets fields directly; the constructor overwrites w
         * and h, so only user_type's 3 survives construction.
         */
        public int user_type = 3;
        public int w = 1280;
        public int h = 800;

        public XPADBean(String imei, int w, int h) {
            this.imei = imei;
            this.w = w;
            this.h = h;
        }
    }

    public boolean isLocations() {
        // This is true after decodeLocations even if parsing failed, because the type is set
        // before parsing.
        return "COORDINATES".equals(qrcode_type);
    }

    public ArrayList<LocationMapping> getMsglocations() {
        return msg_locations;
    }
}
