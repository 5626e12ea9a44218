/*
 * Removing the four hyphens from UUID.toString leaves 32 lowercase hex characters; each id is
 * random, not sequential.
 */
package cn.org.bjca.anysign.core.ocr;

import java.util.UUID;

/**
 * Transaction ids for OCR requests: a random UUID as 32 hex digits.
 */
public class BJCAAnySignUUIDGenerator {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
