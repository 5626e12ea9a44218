/*
 * Packages a document for signing. Its format code goes into Cid, its name into contentName, and
 * its bytes into Data as single-line Base64. A new PDFCrdRule records the format in DocFormat, and
 * the four-argument form can also add a template id. Each constructor returns early on a bad
 * argument instead of throwing, so a rejected call leaves some or all of these fields unset.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.PDFCrdRule;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;

public class OriginalContent extends DataObj {
    /** 原文数据格式,XML */
    @Deprecated
    public static final int CONTENT_TYPE_XML = 10;

    /** 原文数据格式,HTML */
    @Deprecated
    public static final int CONTENT_TYPE_HTML = 11;

    /** 原文数据格式,PDF */
    @Deprecated
    public static final int CONTENT_TYPE_PDF = 12;
    
    /**
     * JSON format code; like XML, the four-argument constructor stores a template id for it.
     */
    @Deprecated
    public static final int CONTENT_TYPE_JSON = 13;

    private String contentName;

    /**
     * @param contentType
     *            原文数据格式
     * @param data
     *            原文二进制数据
     * @param contentName
     *            原文名称
     */
    @Deprecated
    public OriginalContent(int contentType, byte[] data, String contentName) {
         // This form refuses XML outright. Empty data, an empty name, or a code that
         // ContextID.isTemplateTypeID rejects also end construction with nothing set.
         if(contentType == CONTENT_TYPE_XML)
            return;
        if(data == null || data.length == 0)
            return;
        
        if(contentName == null || contentName.length() == 0)
            return;

        if(! ContextID.isTemplateTypeID(contentType))
            return;
        Cid = contentType;
        this.contentName = contentName;
        PDFCrdRule pdfRule = new PDFCrdRule();
        pdfRule.DocFormat = contentType;
        PDFCrdRule = pdfRule;

        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
        Data = Base64.encodeToString(data, 2);
    }

    @Deprecated
    public OriginalContent(int contentType, byte[] data, String contentName,String TemplateID) {
        // Only XML demands a non-empty TemplateID; JSON gets past this check without one.
        if(contentType == CONTENT_TYPE_XML)
            if(TemplateID==null || TemplateID.length() == 0)
                return;
       
		if (contentName == null || contentName.length() == 0)
			return;

		// The name is stored before the data and type checks, so an object abandoned further down
		// can still carry a name.
		this.contentName = contentName;

        if(data == null || data.length == 0)
            return;

        if(! ContextID.isTemplateTypeID(contentType))
            return;
        Cid = contentType;
        PDFCrdRule pdfRule = new PDFCrdRule();
       if(CONTENT_TYPE_XML == contentType || CONTENT_TYPE_JSON==contentType )
      	 pdfRule.DocStyleTid = TemplateID;
        pdfRule.DocFormat = contentType;
        PDFCrdRule = pdfRule;

        Data = Base64.encodeToString(data, 2);
    }
    
	/**
	 * Maps HTML, PDF, XML and JSON to 11, 12, 10 and 13, the same codes as the deprecated
	 * constants. An empty name sets nothing. Null data leaves Data unset, but Cid and the rule are
	 * still filled.
	 */
	public OriginalContent(OriginalContentType contentType, byte[] data, String contentName) {
		if (contentName != null && contentName.length() != 0) {
			if (contentType == OriginalContentType.CONTENT_TYPE_HTML)
				Cid = 11;
			if (contentType == OriginalContentType.CONTENT_TYPE_PDF)
				Cid = 12;
			if (contentType == OriginalContentType.CONTENT_TYPE_XML)
				Cid = 10;
			if (contentType == OriginalContentType.CONTENT_TYPE_JSON)
				Cid = 13;
			this.contentName = contentName;
			PDFCrdRule pdfRule = new PDFCrdRule();
			pdfRule.DocFormat = Cid;
			PDFCrdRule = pdfRule;

			if (data != null) 
				Data = Base64.encodeToString(data, 2);
		}
	}
	
    /**
     * 获取原文名
     *
     * @return String contentName
     */
    protected String getContentName() {
        return contentName;
    }
}
