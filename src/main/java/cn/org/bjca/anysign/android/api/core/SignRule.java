/*
 * Describes where a signature goes in the document: by keyword, by an XYZ rectangle, or by a
 * server-side template id. getInstance fixes the kind and writes its code "0", "1" or "2" into
 * RuleType. Each setter ignores input that does not match that kind. An XYZ rule needs Top >=
 * Bottom and Right >= Left, and convertRuleToDp later recomputes Right and Bottom from a pixel
 * size.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Log;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SignRule implements Serializable {
    private static final long SERIAL_VERSION_UID = -977463391317413602L;
    
    @Expose
    protected String RuleType;
    
    protected SignRuleType mSignRuleType;
    
    @Expose
    protected KWRule KWRule;
    
    @Expose
    protected String Tid;
    
    @Expose
    protected XYZRule XYZRule;
    
    public enum SignRuleType implements Serializable{
        TYPE_KEY_WORD,
        TYPE_XYZ,
        TYPE_USE_SERVER_SIDE_CONFIG
    }
    
    /**
     * A rectangle on one page in dp or pt. Because Top must be at least Bottom, y grows upward.
     */
    public static class XYZRule implements Serializable{
        private static final long SERIAL_VERSION_UID = -6903920405450598857L;

        @Expose
        public float 
        /** 用户选择的区域左上-x值 dp */  
        Left = 0;
        @Expose
        public float 
        /** 用户选择的区域左上-y值 dp */ 
        Top = 0f;
        
        @Expose
        public float 
        /** 用户选择的区域右下-x值 dp */ 
        Right = 0;
        
        @Expose
        public float 
        /** 用户选择的区域右下-y值 dp */ 
        Bottom = 0;
        
        @Expose
        public int 
        /** 用户选择的区域所在页码 */ 
        Pageno = 1;
        
        @Deprecated
        @Expose
        public String 
        /** 坐标所使用的单位 dp或pt  */ 
        Unit = "dp";
		
        /**
         * The coordinates are kept whatever the unit, but a unit other than "dp" or "pt" is
         * ignored, leaving Unit at "dp".
         */
        public XYZRule(float left, float top, float right, float bottom, int Pageno,
                String unit) {
            super();
            this.Left = left;
            this.Top = top;
            this.Right = right;
            this.Bottom = bottom;
            this.Pageno = Pageno;
            if (!("dp".equals(unit) || "pt".equals(unit)))
                return;
            this.Unit = unit;
        }
		
        /**
         * Sets the far corner from a size. For example, Left 10, Top 200, width 150 and height 120
         * give Right 160 and Bottom 80.
         */
        protected final void setExtent(int width, int height){
            Right = Left + width;
            Bottom = Top - height;
        }
    }
    
    /**
     * Locates the signature relative to the KWIndex-th occurrence of KW, with offsets and a page
     * number.
     */
    public static class KWRule implements Serializable{
        private static final long SERIAL_VERSION_UID = -1031136544507814433L;

        @Expose
        public String KW;
        
        @Expose
        public int YOffset = 0;
        
        @Expose
        public int KWIndex = 0;
        
        @Expose
        public int XOffset = 0;
        
        @Expose
        public int Pageno = 1;
 
        @Expose
        public int KWOffset = 0;
        
        @Expose
        public int KWPos;
        
        public KWRule(String KW, int XOffset, int YOffset, int Pageno, int KWIndex) {
            super();
            this.KW = KW;
            this.XOffset = XOffset;
            this.YOffset = YOffset;
            this.Pageno = Pageno;
            this.KWIndex = KWIndex;
            // Indexes start at 1, so 0 or -2 become 1.
            if(KWIndex<=0) this.KWIndex = 1;
        }
        
        @Deprecated
        public enum SigAlignMethod{
            overlap, below_keyword, to_right_of_keyword, at_right_bottom_corner_of_keyword
        };
        
        /**
         * Maps the alignment to KWPos 1 through 4 and uses KWOffset instead of separate X and Y
         * offsets, which stay 0.
         */
        @Deprecated
        public KWRule(String KW, SigAlignMethod pos, int KWOffset, int PageNo, int KWIndex){
            this.KW = KW;
            this.KWOffset = KWOffset;
            this.Pageno = PageNo;
            this.KWIndex = KWIndex;
            switch (pos)
            {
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
            default:
                break;
            }
            if(KWIndex<=0) this.KWIndex = 1;
        }
    }
    
    public KWRule getKWRule(){
        return KWRule;
    }
    
    public String getTid(){
        return Tid;
    }
    
    public XYZRule getXYZRule(){
        return XYZRule;
    }
    
    public void setKWRule(final KWRule rule){
        // Ignored unless this is a keyword rule and KW is non-empty.
        if(SignRuleType.TYPE_KEY_WORD != mSignRuleType) return;
        if(null== rule || null == rule.KW || rule.KW.length() == 0) return;
        KWRule = rule;
    }
    
    public void setServerConfigRule(String tid){
        // Ignored unless this rule uses server-side config and tid is non-empty.
        if(SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) return;
        if(null== tid  || tid.length() == 0) return;
        Tid = tid;
    }
    
    /**
     * Rejects any negative coordinate, or a rectangle with Top below Bottom or Right left of Left.
     * A rejection logs the reason and keeps the previous XYZRule. For example, Top 100 with Bottom
     * 200 is refused.
     */
    public void setXYZRule(final XYZRule rule){
        if(SignRuleType.TYPE_XYZ != mSignRuleType) return;
        if(null== rule) return;
        String error = null;
        if(rule.Bottom < 0 || rule.Left < 0 || rule.Top < 0 || rule.Right < 0){
            error = "the rule parameter can not be negative. ";
        }else if(rule.Top < rule.Bottom || rule.Right < rule.Left){
            error = "rule.Top < rule.Bottom or rule.Right < rule.Left";
        }else{
            this.XYZRule = rule;
        }
       
        if(null != error){
            Log.e("SignRule", error);
            return;
        }
    }
    
    /**
     * Builds a rule of the given kind and sets RuleType to "0" for keyword, "1" for XYZ and "2"
     * for server config.
     */
    public static SignRule getInstance(SignRuleType type){
        SignRule rule = new SignRule();
        rule.mSignRuleType = type;
        String t = null;
        switch (type) {
        case TYPE_KEY_WORD:
            t = "0";
            break;
        case TYPE_XYZ:
            t = "1";
            break;
        case TYPE_USE_SERVER_SIDE_CONFIG:
            t = "2";
            break;

        default:
            break;
        }
        rule.RuleType = t;
        return rule;
    }
    
    public SignRuleType getmSignRuleType() {
        return mSignRuleType;
    }
    
    /**
     * Runs only for an XYZ rule whose rectangle is already set. It converts the pixel size with
     * pixelToDp or pixelToPt to match Unit, then setExtent overwrites Right and Bottom while Left
     * and Top stay unchanged.
     */
    protected void convertRuleToDp(ConfigManager cfg, int additionalWidth,  int additionalHeight){
        XYZRule rule = XYZRule;
        if(SignRuleType.TYPE_XYZ == mSignRuleType && null != rule){
            int wDp = 0;
            int hDp = 0;
            
            if("dp".equals(rule.Unit)){
                wDp = cfg.pixelToDp(additionalWidth);
                hDp = cfg.pixelToDp(additionalHeight);
            }else if("pt".equals(rule.Unit)){
                wDp = cfg.pixelToPt(additionalWidth);
                hDp = cfg.pixelToPt(additionalHeight);
            }else
                return;
            rule.setExtent(wDp, hDp);
        }
    }
}
