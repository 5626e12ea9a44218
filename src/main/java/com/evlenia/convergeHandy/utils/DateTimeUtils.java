/*
 * Each constant is one output pattern. Every formatTimestamp overload turns its input into a Date
 * and formats it with that pattern in the device's time zone.
 */
package com.evlenia.convergeHandy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化。服务端时间戳为秒；字符串可以是秒/毫秒数字、yyyyMMdd 或常见的日期文本。
 */
public enum DateTimeUtils {
    DATE("yyyy-MM-dd"),
    DATE_TIME_MILLI_("yyyy-MM-dd HH:mm"),
    DATE_TIME_MILLI_TWO("yyyyMMddHHmmss"),
    DATE_UNDERLINE_LINE("yyyy.MM.dd"),
    YEAR_MONTH("yyyy年MM月");

    /**
     * Tried in order with lenient parsing off. Longer forms come first because parse accepts a
     * matching prefix, so an earlier "yyyy-MM-dd" would drop the time from a full date-time text.
     */
    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyy.MM.dd", "yyyyMMdd"};

    private final String pattern;

    DateTimeUtils(String pattern) {
        this.pattern = pattern;
    }

    /**
     * 秒级时间戳
     */
    public String formatTimestamp(int seconds) {
        return formatTimestamp((long) seconds);
    }

    /**
     * 秒级时间戳；超过 10 位时按毫秒处理
     */
    public String formatTimestamp(long timestamp) {
        // Counts the digits of the absolute value. 1700000000 has 10, so it is taken as seconds
        // and multiplied by 1000; 1700000000000 has 13 and is used as milliseconds.
        long millis = String.valueOf(Math.abs(timestamp)).length() > 10 ? timestamp : timestamp * 1000L;
        return format(new Date(millis));
    }

    /**
     * 字符串时间：纯数字按时间戳（8 位按 yyyyMMdd），否则按常见日期格式解析；无法解析时原样返回
     */
    public String formatTimestamp(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        String text = time.trim();
        if (text.matches("-?\\d+") && text.length() != 8) {
            return formatTimestamp(Long.parseLong(text));
        }
        for (String input : INPUT_PATTERNS) {
            SimpleDateFormat parser = new SimpleDateFormat(input, Locale.CHINA);
            parser.setLenient(false);
            // Only the pattern with the literal Z is read as UTC; every other input is read in the
            // device's time zone.
            if (input.endsWith("'Z'")) {
                parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return format(parser.parse(text));
            } catch (ParseException ignored) {
            }
        }
        return text;
    }

    private String format(Date date) {
        // A new SimpleDateFormat is made per call, since instances are not thread-safe and the
        // enum constants are shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
