// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api): where a consultation was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String sourceUri;
    public String sourceTitle;
    public String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
