/*
 * Thousands-separator formatting done through BigDecimal, so no digits are lost to floating point.
 */
package com.evlenia.convergeHandy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class DataUtils {

    /**
     * 千分位格式：有小数时保留两位（"1234.5" 为 "1,234.50"），整数不带小数（"1234" 为 "1,234"）；非数字原样返回
     */
    public static String fmtMicrometer(String text) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        BigDecimal number;
        try {
            number = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return text;
        }
        // The pattern follows the text, not the value: "12.0" gives "12.00" and "1e3" gives
        // "1,000". HALF_UP turns "1.005" into "1.01".
        DecimalFormat df = new DecimalFormat(text.contains(".") ? "#,##0.00" : "#,##0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(number);
    }
}
