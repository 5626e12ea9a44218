/*
 * Content type id is ordinal plus 10, so CONTENT_TYPE_XML gives 10 and CONTENT_TYPE_JSON gives 13.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Format of the original document; the order follows the content type ids 10 to 13.
 */
public enum OriginalContentType {
    CONTENT_TYPE_XML,
    CONTENT_TYPE_HTML,
    CONTENT_TYPE_PDF,
    CONTENT_TYPE_JSON
}
