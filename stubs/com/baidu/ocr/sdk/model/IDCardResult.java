// Stand-in for Baidu OCR's IDCardResult: the fields read from one side of an ID card (front:
// name, gender, ethnic, idNumber, address; back: signDate, expiryDate as yyyyMMdd). A field the
// picture does not hold, or that belongs to the other side, is an empty Word.
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {

    private final Map<String, String> fields;
    private final boolean back;

    public IDCardResult(String idCardSide, Map<String, String> fields) {
        this.fields = fields;
        this.back = IDCardParams.ID_CARD_SIDE_BACK.equals(idCardSide);
    }

    private Word word(String key, boolean ofBack) {
        String value = ofBack == back ? fields.get(key) : null;
        return new Word(value == null ? "" : value);
    }

    public Word getName() {
        return word("name", false);
    }

    public Word getGender() {
        return word("gender", false);
    }

    public Word getEthnic() {
        return word("ethnic", false);
    }

    public Word getIdNumber() {
        return word("idNumber", false);
    }

    public Word getAddress() {
        return word("address", false);
    }

    public Word getSignDate() {
        return word("signDate", true);
    }

    public Word getExpiryDate() {
        return word("expiryDate", true);
    }

    @Override
    public String toString() {
        return "IDCardResult{side=" + (back ? "back" : "front") + ", fields=" + fields + "}";
    }
}
