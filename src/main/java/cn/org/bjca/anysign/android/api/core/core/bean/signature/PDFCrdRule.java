/*
 * DocFormat is a primitive int, so it is always written, as 0 when unset; DocStyleTid is omitted
 * while null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Document rule of an original content: its format id and, for XML and JSON, the template id.
 */
public class PDFCrdRule {

    @Expose
    public int DocFormat;

    @Expose
    public String DocStyleTid;
}
