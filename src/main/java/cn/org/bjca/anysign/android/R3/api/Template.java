/*
 * Checks one template's input when it is built, then holds it for TemplateList, which copies its
 * values into an OriginalContent. The two constructors check different fields. The three-argument
 * form needs non-empty content and serial. The four-argument form needs non-empty content and
 * business id, and it accepts any serial, null included. Content is checked before the type, so
 * bad data raises DataFormErrorException even when the type is also invalid.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;

/**
 * @description Template定义
 * 
 * @param mTemplateType  Template ID，取值参见ContextID
 * @param mBusinessId Template 业务号
 * @param mTemplateSerial Template noseal iwo number
 * @param mContentUtf8 Template内容
 */
public class Template {
    /**
     * Leaves mBusinessId null, and getmBusinessId then returns that null.
     */
    public Template(int template_type, byte[] contentUtf8, String template_serial) throws WrongContextIdException, DataFormErrorException {
        if(contentUtf8==null || template_serial==null || contentUtf8.length==0||template_serial.length()==0)
            throw new DataFormErrorException("contentUtf8 or template_serial can not be null or empty.");

        if(!ContextID.isTemplateTypeID(template_type)) {
            throw new WrongContextIdException("template_type not supported, see ContextID for detail.");
        }

        mTemplateType = template_type;
        mContentUtf8 = contentUtf8;
        mTemplateSerial = template_serial;
    }

    public Template(int template_type, byte[] contentUtf8, String businessId, String template_serial) throws WrongContextIdException, DataFormErrorException {
        if(contentUtf8==null ||contentUtf8.length==0 || businessId==null||businessId.length()==0)
            throw new DataFormErrorException("contentUtf8 or businessId can not be null or empty.");

        if(!ContextID.isTemplateTypeID(template_type)) {
            throw new WrongContextIdException("template_type not supported, see ContextID for detail.");
        }

        mTemplateType = template_type;
        mContentUtf8 = contentUtf8;
        mBusinessId = businessId;
        mTemplateSerial = template_serial;
    }
    public int getTemplateType() {
        return mTemplateType;
    }

    /**
     * Returns the same array passed to the constructor, so a caller's later changes to it show up
     * here.
     */
    public byte[] getmContentUtf8() {
        return mContentUtf8;
    }

    public String getmBusinessId() {
        return mBusinessId;
    }

    public String getmTemplateSerial() {
        return mTemplateSerial;
    }

    private int mTemplateType;

    private byte[] mContentUtf8;

    private String mBusinessId;

    private String mTemplateSerial;

    /**
     * Neither constructor sets these, so they stay null unless other package code fills them.
     */
    protected String woHash;
    protected String woNum;
    protected OriginalContent originalContent;
}
