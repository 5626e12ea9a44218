package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>
 *     Stores different kinds of rules to specify how the individual sign-obj should be located,
 *     currently included XYZRule, KWRule and a server side config name (Tid).
 * </p>
 * when this class is finally serialized, there will be a nested sign_rule object, see the flowing IDL:
 *  <p>
 *  <pre>
 "sign_rule":{
     "Left":@left,
     "Top":@top,
     "Right": @right,
     "Bottom":@bottom,
     "Pageno":@pageno,
     "Unit": @units,
 }
 or
 {
     "KW":@keyword,
     "KWOffset":@sig_offset,
     "KWPos":@posType,
     "Pageno":@pageno
 }
 or
 {
     "Tid": @tid
 }
 *  </pre>
 *
 *  <p>
 *  Where:
 *  <dl>
 *  <dt>@left<br>@top<br>@right<br>@bottom</dt>
 *  <dd>should be of type: float, indicates the positions relative to the specified document</dd>
 *  <dt>@pageno<br>@sig_offset</dt>
 *  <dd>should be integer</dd>
 *  <dt>@units</dt>
 *  <dd>specifies the unit of left, top, right, and bottom and MUST be chosen between "dp" and "pt"</dd>
 *  <dt>@tid</dt>
 *  <dd>the name of a server side config</dd>
 *  <dt>@keyword</dt>
 *  <dd>the keyword the signature is located by</dd>
 *  </dl>
 *  </p>
 */
public class SignRule implements Serializable{
    private static final long serialVersionUID = -977463391317413602L;

    public enum SignRuleType implements Serializable{
        TYPE_KEY_WORD/*For KeyWord*/, TYPE_XYZ/*For XYZ*/, TYPE_USE_SERVER_SIDE_CONFIG/*For Tid*/;
    }


    @Expose
    protected XYZRule XYZRule;
    @Expose
    protected KWRule KWRule;
    @Expose
    protected String Tid;
    @Expose
    protected String RuleType;
    /**
     * Not exposed, so only RuleType tells the server which rule kind this is.
     */
    protected SignRuleType mSignRuleType;

    private SignRule() {}

    /**
     * RuleType is the string code sent to the server: "0" keyword, "1" XYZ, "2" server config. It
     * must stay in step with mSignRuleType, which is why the constructor is private.
     */
    public static SignRule getInstance(SignRuleType type) {
        SignRule rule = new SignRule();
        rule.mSignRuleType = type;
        switch (type) {
            case TYPE_KEY_WORD:
                rule.RuleType = "0";
                break;
            case TYPE_XYZ:
                rule.RuleType = "1";
                break;
            case TYPE_USE_SERVER_SIDE_CONFIG:
                rule.RuleType = "2";
                break;
        }
        return rule;
    }

    /**
     * Top must be >= Bottom, so Top is the larger value, which fits coordinates that grow upward.
     * Zero is allowed even though the message says positive.
     */
    public void setXYZRule(XYZRule rule) throws IllegalStateException, IllegalArgumentException {
        if(SignRuleType.TYPE_XYZ != mSignRuleType) {
            throw new IllegalStateException("SignRuleType mis-match, only TYPE_XYZ is permitted. See if getInstance(SignRuleType) is correctly called.");
        }
        if(rule == null) {
            throw new IllegalArgumentException("parameter XYZRule could not be null.");
        }
        if(rule.Bottom < 0 ||
                rule.Left < 0 ||
                rule.Top < 0 ||
                rule.Right < 0 ||
                rule.Top < rule.Bottom ||
                rule.Right < rule.Left) {
            throw new IllegalArgumentException("XYZRule's Bottom, Right, Left, Top should be positive and Top >= Bottom, Right >= Left");
        }
        this.XYZRule = rule;
    }

    public void setKWRule(KWRule rule) throws IllegalStateException, IllegalArgumentException {
        if(SignRuleType.TYPE_KEY_WORD != mSignRuleType) {
            throw new IllegalStateException("SignRuleType mis-match, only TYPE_KEY_WORD is permitted. See if getInstance(SignRuleType) is correctly called.");
        }
        // Only the keyword is checked; page, index and offsets are taken as given.
        if(rule == null || rule.KW == null || rule.KW.length() == 0) {
            throw new IllegalArgumentException("parameter KWRule could not be null and KWRule's KW field could not be null or empty, see KWRule's construsor.");
        }
        this.KWRule = rule;
    }

    public void setServerConfigRule(String configName) throws IllegalStateException, IllegalArgumentException {
        if(SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) {
            throw new IllegalStateException("SignRuleType mis-match, only TYPE_USE_SERVER_SIDE_CONFIG is permitted. See if getInstance(SignRuleType) is correctly called.");
        }
        if(configName == null || configName.length() == 0) {
            throw new IllegalArgumentException("parameter rule could not be null or empty.");
        }
        this.Tid = configName;
    }

    public String getServerConfigRule() {return this.Tid;}
    public XYZRule getXYZRule() {
        return this.XYZRule;
    }
    public KWRule getKWRule() {
        return this.KWRule;
    }
    public SignRuleType getSignRuleType() {
        return this.mSignRuleType;
    }
    /**
     * Resizes an XYZ rule from a pixel width and height converted to the rule's unit. Parameter
     * names aside, the values are used as the width and height, with Left and Top kept. For any
     * other rule type, a missing rule or an unknown unit, nothing changes.
     */
    protected void setXYZIfExists(ConfigManager cm, int pxLeft, int pxTop) {
        XYZRule rule = this.XYZRule;
        if(SignRuleType.TYPE_XYZ != mSignRuleType || rule == null) return;
        // Unit is one of dp and pt when set through the constructor, but it is a public field and
        // may hold anything.
        if("dp".equals(rule.Unit)) {
            rule.set(cm.pixelToDp(pxLeft), cm.pixelToDp(pxTop));
        } else if("pt".equals(rule.Unit)) {
            rule.set(cm.pixelToPt(pxLeft), cm.pixelToPt(pxTop));
        }
    }
    public SignRuleType getmSignRuleType() {
        return this.mSignRuleType;
    }
    public String getTid() {
        return Tid;
    }

    public static class XYZRule implements Serializable {

        private static final long serialVersionUID = -6903920405450598857L;
        /**
         * the unit to be used to represent the above @field left @field right @field top and @field bottom.
         */
        @Expose
        public String Unit = "dp";

        /**
         * <p>
         *     Construct a XYZRule object from the specified left, right, top and bottom position
         *     using the default measurement unit "dp".
         * </p>
         *
         * @param left should be of type : @Float
         * @param top should be of type : @Float
         * @param right should be of type : @Float
         * @param bottom should be of type : @Float
         * @param pageno should be of type : @Integer
         */
        @Deprecated
        public XYZRule(float left, float top, float right, float bottom, int pageno) {
            this.Left = left;
            this.Top = top;
            this.Right = right;
            this.Bottom = bottom;
            this.Pageno = pageno;
        }

        /**
         * <p>
         *     Construct a XYZRule object from the specified left, right, top and bottom position
         *     in this object.  The measurement unit may be one of the following:
         *
         *     <ul>
         *         <li><b>dp</b></li> : <i>density independent</i>
         *      	<li><b>pt</b></li> : <i>points (1/72 of an inch)</i>
         *     </ul>
         *
         *     Any other unit is ignored and "dp" is kept.
         * </p>
         *
         * @param left should be of type : @Float
         * @param top should be of type : @Float
         * @param right should be of type : @Float
         * @param bottom should be of type : @Float
         * @param pageno should be of type : @Integer
         * @param units should be of type : @String
         */
        public XYZRule(float left, float top, float right, float bottom, int pageno, String units) {
            this.Left = left;
            this.Top = top;
            this.Right = right;
            this.Bottom = bottom;
            this.Pageno = pageno;

            // Any other unit, including null, keeps the default "dp".
            if("dp".equals(units) || "pt".equals(units)) {
                this.Unit = units;
            }
        }

        /**
         * <p>
         *     Set the position of the business layout.
         * </p>
         *
         * @param left should be of type : @Float
         * @param top should be of type : @Float
         * @param right should be of type : @Float
         * @param bottom should be of type : @Float
         * @param pageno should be of type : @Integer
         */
        public final void set(float left, float top, float right, float bottom, int pageno) {
            this.Left = left;
            this.Top = top;
            this.Right = right;
            this.Bottom = bottom;
            this.Pageno = pageno;
        }

        /**
         * Keeps Left and Top and derives the other edges. Example: Left 10, Top 100, w 50, h 30
         * gives Right 60, Bottom 70; Bottom = Top - h because Top is the larger value.
         */
        protected final void set(int w, int h) {
            this.Right = this.Left + w;
            this.Bottom = this.Top - h;
        }

        /**
         * specifies the left of the business layout, should be a local location represented in current unit.
         */
        @Expose
        public float Left = 0;

        /**
         * specifies the top of the business layout, should be a local location represented in current unit.
         */
        @Expose
        public float Top = 0;

        /**
         * specifies the right of the business layout, should be a local location represented in current unit.
         */
        @Expose
        public float Right = 0;

        /**
         * specifies the bottom of the business layout, should be a local location represented in current unit.
         */
        @Expose
        public float Bottom = 0;

        /**
         * the page number, this is a parameter specified by user
         */
        @Expose
        public int Pageno = 1;
    }

    public static class KWRule implements Serializable{
        private static final long serialVersionUID = -1031136544507814433L;
        /**
         * <p>
         * the page number, this is a parameter specified by user
         * </p>
         * <p>
         * Default Value is 1.
         * </p>
         */
        @Expose
        public int Pageno = 1;

        /**
         * <p>
         * The offset set by the constructors taking a @SigAlignMethod, negative values are ignored.
         * </p>
         */
        @Expose
        public int KWOffset = 0;

        /**
         * <p>
         * 在当前这个关键字的位置进行偏移
         * </p>
         *
         * <p>
         * Can be negative and positive.
         * </p>
         */
        @Expose
        public int XOffset = 0;

        /**
         * <p>
         * 在当前这个关键字的位置进行偏移
         * </p>
         *
         * <p>
         * Can be negative and positive.
         * </p>
         */
        @Expose
        public int YOffset = 0;

        /**
         * <p>
         * Indicates the method for SignatureObj alignment, set from @SigAlignMethod:
         * overlap is 1, below_keyword is 2, to_right_of_keyword is 3, at_right_bottom_corner_of_keyword is 4.
         * </p>
         */
        @Expose
        public int KWPos = 0;

        /**
         * <p>
         * the keyword the signature is located by
         * </p>
         */
        @Expose
        public String KW;

        /**
         * <p>
         * 为了解决同一个关键字出现多次的情形, 此参数指示盖章需要对应的哪一处关键字
         * </p>
         *
         * <p>
         * 当此参数小于等于0时, 为了解决同一个关键字出现多次的情形, 此参数指示盖章需要对应关键字本文档中的第一个出现处,
         * 当此参数大于0时, 为了解决同一个关键字出现多次的情形, 此参数指示盖章需要对应关键字本文档中的第几个出现处
         * </p>
         *
         * <p>
         *     like 1, 32, 64.
         * </p>
         */
        @Expose
        public int KWIndex = 1;

        public enum SigAlignMethod {
            overlap,
            below_keyword,
            to_right_of_keyword,
            at_right_bottom_corner_of_keyword
        }

        /**
         * <p>
         *     Construct a KWRule object located by a keyword and an alignment method, on page 1.
         * </p>
         *
         * @param KW should be of type : @String
         * @param KWPos should be of type : @SigAlignMethod
         * @param KWOffset should be of type : @Integer
         */
        @Deprecated
        public KWRule(String KW, SigAlignMethod KWPos, int KWOffset) {
            this.KW = KW;
            // Numeric codes sent as KWPos: overlap 1, below 2, right 3, right-bottom corner 4. A
            // null KWPos makes the switch throw NullPointerException.
            switch(KWPos) {
                case overlap:
                    this.KWPos = 1;
                    break;
                case below_keyword:
                    this.KWPos = 2;
                    break;
                case to_right_of_keyword:
                    this.KWPos = 3;
                    break;
                case at_right_bottom_corner_of_keyword:
                    this.KWPos = 4;
                    break;
            }
            // Negative offsets are dropped and the default 0 is kept.
            if(KWOffset >= 0) {
                this.KWOffset = KWOffset;
            }
            this.Pageno = 1;
            this.KWIndex = 1;
        }

        /**
         * <p>
         *     Construct a KWRule object located by a keyword and an alignment method, on the given page.
         * </p>
         *
         * @param KW should be of type : @String
         * @param KWPos should be of type : @SigAlignMethod
         * @param KWOffset should be of type : @Integer
         * @param Pageno should be of type : @Integer
         */
        @Deprecated
        public KWRule(String KW, SigAlignMethod KWPos, int KWOffset, int Pageno) {
            this.KW = KW;
            switch(KWPos) {
                case overlap:
                    this.KWPos = 1;
                    break;
                case below_keyword:
                    this.KWPos = 2;
                    break;
                case to_right_of_keyword:
                    this.KWPos = 3;
                    break;
                case at_right_bottom_corner_of_keyword:
                    this.KWPos = 4;
                    break;
            }
            if(KWOffset >= 0) {
                this.KWOffset = KWOffset;
            }
            this.Pageno = Pageno;
            this.KWIndex = 1;
        }

        /**
         * <p>
         *     Construct a KWRule object located by a keyword and an alignment method, on the given page
         *     and at the given occurrence of the keyword.
         * </p>
         *
         * @param KW should be of type : @String
         * @param KWPos should be of type : @SigAlignMethod
         * @param KWOffset should be of type : @Integer
         * @param Pageno should be of type : @Integer
         * @param KWIndex should be an integer
         */
        public KWRule(String KW, SigAlignMethod KWPos, int KWOffset, int Pageno, int KWIndex) {
            // The delegated constructor sets Pageno to 1 and KWIndex to 1, so both are overwritten
            // afterwards.
            this(KW, KWPos, KWOffset);
            this.Pageno = Pageno;
            // 0 means the first occurrence. A negative value is left at 1 from the delegated
            // constructor.
            if(KWIndex == 0) {
                this.KWIndex = 1;
            } else if(KWIndex > 0) {
                this.KWIndex = KWIndex;
            }
        }

        /**
         * <p>
         *     Construct a KWRule object located by a keyword with an offset from it, on the given page
         *     and at the given occurrence of the keyword.
         * </p>
         *
         * @param KW should be of type : @String
         * @param XOffset should be of type : @Integer
         * @param YOffset should be of type : @Integer
         * @param Pageno should be of type : @Integer
         * @param KWIndex should be an integer
         */
        public KWRule(String KW, int XOffset, int YOffset, int Pageno, int KWIndex) {
            this.KW = KW;
            this.XOffset = XOffset;
            this.YOffset = YOffset;
            this.Pageno = Pageno;
            // KWIndex defaults to 1 in this constructor, so a negative value also means the first
            // occurrence. KWPos stays 0 here, and the placement comes from XOffset and YOffset.
            if(KWIndex == 0) {
                this.KWIndex = 1;
            } else if(KWIndex > 0) {
                this.KWIndex = KWIndex;
            }
        }

    }
}
