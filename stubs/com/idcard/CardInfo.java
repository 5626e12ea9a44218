// Stand-in for the TR ID-card OCR engine (com.idcard): the fields read from one scanned card.
package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class CardInfo implements Serializable {

    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);

    public CardInfo(Map<TFieldID, String> values) {
        if (values != null) {
            fields.putAll(values);
        }
    }

    /** The text read for {@code field}, or "" when it was not read. */
    public String getFieldString(TFieldID field) {
        String value = fields.get(field);
        return value == null ? "" : value;
    }
}
