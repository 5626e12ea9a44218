/*
 * Wraps one SignatureAPI and one SignPluginAPI behind a single class that runs a signing session.
 * The caller builds an instance, loads one template with setTemplate or a batch with setTemplates,
 * then adds signature, comment, evidence, data and media objects, shows the input dialogs, and
 * finally fetches the request with getUploadDataGram. R3-level rule and signature objects are
 * translated into the core library's SignRule, SignatureObj and CommentObj before they reach the
 * SignatureAPI, and ContextID sorts each context id into a single-input (signature) path or a
 * mass-input (comment) path. Batch mode keeps its app name, channel, templates, rules and context
 * id in the AnysignMemcacheR3 instance, which getUploadDataGram later hands to
 * getBatchSignRequest. Signing results and recorder events come back through wrapper listeners
 * that forward to the caller's R3 listener types.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ActivityList;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.plugin.AudioObj;
import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;
import cn.org.bjca.anysign.android.api.plugin.SignPluginAPI;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;
import cn.org.bjca.anysign.plugins.FdRecorderStatusListener;

import java.util.ArrayList;

/**
 * Each instance has its own SignatureAPI, SignPluginAPI, media, photo and listener state. Only the
 * result bridge is static, so a second instance's setOnSignatureResultListener replaces the first
 * one's bridge.
 */
public class SignatureR3Core {
    /**
     * Static bridge built by setOnSignatureResultListener and shared by every instance of this
     * class, so the most recent call wins.
     */
    private static OnSignatureResultListener miniCoreListener;
    private Context mContext;
    private SignPluginAPI pluginCore;
    /**
     * Set only by the OnRecordStatusListener overload of setRecordStatusListener. When non-null,
     * it takes precedence over recordListener for evidence pictures that arrive with a signing
     * result.
     */
    private OnRecordStatusListener listener_tmp;
    /**
     * Set by the RecordStatusListener overload. Used for a signing result's evidence picture only
     * when listener_tmp is null.
     */
    private RecordStatusListener recordListener;
    /**
     * Supplied by addMediaObj. startMediaRecording reads its max_duration, so it must be set
     * before recording starts.
     */
    private MediaObj mediaObj;
    /**
     * Supplied by addPhotoObj. takePicture returns false while it is null.
     */
    private PhotoObj photoObj;
    /**
     * True after either constructor and false after reset(). While it is false, the guarded
     * methods throw or return null/false. finalizeAPI does not change it.
     */
    private boolean isInitialized;
    private AnysignMemcacheR3 memcacheR3;
    private String mAppName;
    /**
     * Turned on by setTemplates and read by getUploadDataGram to choose the batch request. No
     * method here sets it back to false.
     */
    private boolean isBatchSignature = false;
    /**
     * Channel given to the SignatureAPI and, in batch mode, to memcacheR3. The three-argument
     * constructor replaces this default.
     */
    private String mChannel = "999999";
    private int animation_id = 0;

    /**
     * Creates both underlying APIs from the same context, applies the default channel, and calls
     * clearAll() on the R3 cache before any template or rule is added. A null context throws
     * IllegalArgumentException before anything is created. appName is not checked and is read only
     * later, by setTemplates.
     */
    public SignatureR3Core(Context context, String appName) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("Argument context must not be null.");
        }
        mContext = context;
        this.mAppName = appName;
        api = new SignatureAPI(context);
        pluginCore = new SignPluginAPI(context);
        api.setChannel(mChannel);
        memcacheR3 = AnysignMemcacheR3.getInstance();
        memcacheR3.clearAll();
        isInitialized = true;

    }

    /**
     * Follows the same steps as the two-argument constructor, but with a caller-chosen channel
     * that is validated first. Null or an empty string throws IllegalArgumentException, so an
     * instance built this way never carries an empty channel.
     */
    public SignatureR3Core(Context context, String appName, String channel) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("Argument context must not be null.");
        }
        if (channel == null || channel.length() == 0) {
            throw new IllegalArgumentException("Argument channel must not be null or empty.");
        }
        mContext = context;
        this.mAppName = appName;
        this.mChannel = channel;
        api = new SignatureAPI(context);
        pluginCore = new SignPluginAPI(context);
        api.setChannel(channel);
        memcacheR3 = AnysignMemcacheR3.getInstance();
        memcacheR3.clearAll();
        isInitialized = true;
    }

    /***
     * Initialize the API when the PDF is a template type according to the
     * origin content.
     *
     * @param context   Identifying the integer number which specifies
     *                  the type of origin content array.
     * @param content   The byte array content of the origin document.
     * @param businessId the bussiness id string.
     * @return Integer constant indicating the init states.
     */
    public int setTemplate(int context, byte[] content, String businessId)
            throws WrongContextIdException, DataFormErrorException,
            RuntimeException {
        // Loads one original document for non-batch signing. Null or empty content or businessId
        // is rejected with DataFormErrorException before any object is built, and the integer
        // returned is whatever SignatureAPI.setOrigialContent reports. This path leaves
        // isBatchSignature untouched, so getUploadDataGram builds a single request unless
        // setTemplates was called.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        if (content == null || content.length == 0 || businessId == null || businessId.length() == 0) {
            throw new DataFormErrorException(
                    "contentUtf8 or businessId can not be null or empty.");
        }
        OriginalContent originalContent = new OriginalContent(context, content, businessId);
        return api.setOrigialContent(originalContent);
    }

    /***
     * Initialize the API when the PDF is a template type according to the
     * origin content.
     *
     * @param context   Identifying the integer number which specifies
     *                  the type of origin content array.
     * @param content   The byte array content of the origin document.
     * @param businessId the bussiness id string.
     * @return Integer constant indicating the init states.
     */
    public int setTemplate(int context, byte[] content, String businessId, String prefix)
            throws WrongContextIdException, DataFormErrorException,
            RuntimeException {
        // Uses the same validation as the three-argument form. prefix is passed unchecked into
        // OriginalContent, so a null or empty prefix reaches the core library as given.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        if (content == null || content.length == 0 || businessId == null || businessId.length() == 0) {
            throw new DataFormErrorException(
                    "contentUtf8 or businessId can not be null or empty.");
        }
        OriginalContent originalContent = new OriginalContent(context, content, businessId, prefix);
        return api.setOrigialContent(originalContent);
    }


    /**
     * Batch initialize the API when the PDFs list are template types according to the
     * origin content.
     *
     * @throws DataFormErrorException
     */
    public int setTemplates(TemplateList list) throws DataFormErrorException,
            RuntimeException {
        // Stores the batch for later instead of calling the SignatureAPI: the app name, channel
        // and list go into memcacheR3. The flag set below makes getUploadDataGram build the batch
        // request from that cache. Returns 0 whenever validation passes; a null or zero-size list
        // throws DataFormErrorException.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        if (list == null || list.getSize() == 0) {
            throw new DataFormErrorException(
                    "parameter TemplateList can't be null or empty.");
        }
        isBatchSignature = true;
        memcacheR3.setAppName(mAppName);
        memcacheR3.setChannel(mChannel);
        memcacheR3.setTemplateLists(list);
        return 0;
    }

    /***
     * Generate a Signatrue node object with the sign rule objec and the signer
     * object.
     *
     * @param context            Identifying the integer number which specifies
     *                           the type of origin content array.
     * @param rule             The sign rule:Keyword ,Coordinate or system default use.
     * @param title             The title on the signature dialog.
     * @throws WrongContextIdException
     * @throws BadFormatException
     * @throws RuntimeException
     */
    public int addSignatureObj(int context, SignRule rule, String title
            , int titleSpanFromOffset, int titleSpanToOffset)
            throws WrongContextIdException, BadFormatException,
            RuntimeException {
        // Builds a core SignatureObj for the given context with a fixed default Signer of
        // identity-card type, copies the title and its span offsets, and returns the SignatureAPI
        // result unchanged. The R3 rule is translated field by field according to its enum type. A
        // rule of any other type leaves apiSignRule null when the SignatureObj is built, and a
        // null rule throws NullPointerException at the first type check.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }

        Signer signer = new Signer("李明", "111111111111111111",
                Signer.SignerCardType.TYPE_IDENTITY_CARD);

        cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType signRuleType = null;
        cn.org.bjca.anysign.android.api.core.SignRule apiSignRule = null;
        // Keyword rules carry the keyword, x/y offsets, page and keyword index. Coordinate rules
        // carry the four edges, the page and the caller's unit. Server-side rules carry only the
        // server config value.
        if (rule.getmSignRuleType() == SignRule.SignRuleType.TYPE_KEY_WORD) {
            signRuleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD;
            apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(signRuleType);
            apiSignRule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(rule.getKWRule().KW,
                    rule.getKWRule().XOffset, rule.getKWRule().YOffset,
                    rule.getKWRule().Pageno, rule.getKWRule().KWIndex));
        } else if (rule.getmSignRuleType() == SignRule.SignRuleType.TYPE_XYZ) {
            signRuleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ;
            apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(signRuleType);
            apiSignRule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(rule.getXYZRule().Left
                    , rule.getXYZRule().Top, rule.getXYZRule().Right,
                    rule.getXYZRule().Bottom, rule.getXYZRule().Pageno, rule.getXYZRule().Unit));
        } else if (rule.getmSignRuleType() == SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG) {
            signRuleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG;
            apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(signRuleType);
            apiSignRule.setServerConfigRule(rule.getServerConfigRule());
        }
        cn.org.bjca.anysign.android.api.core.SignatureObj signatureObj =
                new cn.org.bjca.anysign.android.api.core.SignatureObj(context, apiSignRule, signer);
        signatureObj.title = title;
        signatureObj.titleSpanFromOffset = titleSpanFromOffset;
        signatureObj.titleSpanToOffset = titleSpanToOffset;
        return api.addSignatureObj(signatureObj);
    }

    /***
     * Generate a Signatrue node object with the sign rule objec and the signer
     * object.
     *
     * @param context       Identifying the integer number which specifies
     *                      the type of origin content array.
     * @param rule        The sign rule:Keyword ,Coordinate or system default use.
     * @param commitment 签字画板上显示的内容。
     * @throws RuntimeException
     */
    public int addSignatureObj(int context, SignRule rule, String commitment)
            throws RuntimeException {
        // This overload only adds comment (mass-input) objects: the commitment text is stored on a
        // CommentObj and the result comes from addCommentObj. Any context that ContextID does not
        // class as mass input does no work and returns 31000406, the same code the other
        // unsupported-context paths in this class return.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        if (ContextID.isMassInput(context)) {
            Signer signer = new Signer("李明", "111111111111111111",
                    Signer.SignerCardType.TYPE_IDENTITY_CARD);
            cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType signRuleType = null;
            cn.org.bjca.anysign.android.api.core.SignRule apiSignRule = null;
            if (rule.getmSignRuleType() == SignRule.SignRuleType.TYPE_KEY_WORD) {
                signRuleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD;
                apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(signRuleType);
                apiSignRule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(rule.getKWRule().KW,
                        rule.getKWRule().XOffset, rule.getKWRule().YOffset,
                        rule.getKWRule().Pageno, rule.getKWRule().KWIndex));
            } else if (rule.getmSignRuleType() == SignRule.SignRuleType.TYPE_XYZ) {
                signRuleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ;
                apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(signRuleType);
                apiSignRule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(rule.getXYZRule().Left
                        , rule.getXYZRule().Top, rule.getXYZRule().Right,
                        rule.getXYZRule().Bottom, rule.getXYZRule().Pageno, rule.getXYZRule().Unit));
            } else if (rule.getmSignRuleType() == SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG) {
                signRuleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG;
                apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(signRuleType);
                apiSignRule.setServerConfigRule(rule.getServerConfigRule());
            }
            CommentObj commentObj = new CommentObj(context, apiSignRule, signer);
            commentObj.commitment = commitment;
            return api.addCommentObj(commentObj);
        }
        return 31000406;
    }

    /***
     * Add a signature object.
     *
     * @throws RuntimeException
     */
    public int addSignatureObj(SignatureObj signatureObj)
            throws RuntimeException {
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        cn.org.bjca.anysign.android.api.core.SignRule apiSignRule = null;
        cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType ruleType = null;
        // Here the rule type is a string: "0" selects keyword, "1" coordinates and "2" server-side
        // config. Coordinate rules are always built with the unit "dp". Any other string leaves
        // apiSignRule null and throws RuntimeException below, and a null RuleType throws
        // NullPointerException here.
        if (signatureObj.getSignRule().RuleType.equals("0")) {
            ruleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD;
            apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(ruleType);
            apiSignRule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(signatureObj.getSignRule().getKWRule().KW,
                    signatureObj.getSignRule().getKWRule().XOffset,
                    signatureObj.getSignRule().getKWRule().YOffset,
                    signatureObj.getSignRule().getKWRule().Pageno, signatureObj.getSignRule().getKWRule().KWIndex));
        } else if (signatureObj.getSignRule().RuleType.equals("1")) {
            ruleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ;
            apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(ruleType);
            apiSignRule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(signatureObj.getSignRule().getXYZRule().Left,
                    signatureObj.getSignRule().getXYZRule().Top, signatureObj.getSignRule().getXYZRule().Right,
                    signatureObj.getSignRule().getXYZRule().Bottom, signatureObj.getSignRule().getXYZRule().Pageno,
                    "dp"));
        } else if (signatureObj.getSignRule().RuleType.equals("2")) {
            ruleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG;
            apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(ruleType);
            apiSignRule.setServerConfigRule(signatureObj.getSignRule().getServerConfigRule());
        }
        if (apiSignRule == null) {
            throw new RuntimeException("SignRule is null.");
        }
        // Single-input contexts become a core SignatureObj and mass-input contexts a CommentObj. A
        // context in neither range returns 31000406 without adding anything.
        if (ContextID.isSingleInput(signatureObj.Cid)) {
            // A missing signer is replaced by a default identity-card Signer written back into the
            // caller's object, so a later call with the same object reuses it.
            if (signatureObj.Signer == null) {
                signatureObj.Signer = new Signer("李明", "111111111111111111",
                        Signer.SignerCardType.TYPE_IDENTITY_CARD);
            }
            cn.org.bjca.anysign.android.api.core.SignatureObj mSignatrue =
                    new cn.org.bjca.anysign.android.api.core.SignatureObj(signatureObj.Cid, apiSignRule, signatureObj.Signer);
            mSignatrue.title = signatureObj.title;
            mSignatrue.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
            mSignatrue.titleSpanToOffset = signatureObj.titleSpanToOffset;
            // Display and behaviour fields are copied one by one. Any field not listed here keeps
            // the core SignatureObj's own default.
            mSignatrue.IsTSS = signatureObj.IsTSS;

            mSignatrue.penColor = signatureObj.penColor;
            mSignatrue.single_height = signatureObj.single_height;
            mSignatrue.single_width = signatureObj.single_width;
            mSignatrue.nessesary = signatureObj.nessesary;
            mSignatrue.penSize = signatureObj.penSize;
            return api.addSignatureObj(mSignatrue);
        } else if (ContextID.isMassInput(signatureObj.Cid)) {
            if (signatureObj.Signer == null) {
                signatureObj.Signer = new Signer("李明", "111111111111111111",
                        Signer.SignerCardType.TYPE_IDENTITY_CARD);
            }

            CommentObj commentObj = new CommentObj(signatureObj.Cid, apiSignRule, signatureObj.Signer);
            commentObj.commitment = signatureObj.commitment;
            // MassInputType is mapped to the matching CommentInputType. A value outside the three
            // listed ones leaves mass_dlg_type at the CommentObj default.
            if (signatureObj.mass_dlg_type == MassInputType.Scrollable) {
                commentObj.mass_dlg_type = CommentInputType.Scrollable;
            } else if (signatureObj.mass_dlg_type == MassInputType.Normal) {
                commentObj.mass_dlg_type = CommentInputType.Normal;
            } else if (signatureObj.mass_dlg_type == MassInputType.WhiteBoard) {
                commentObj.mass_dlg_type = CommentInputType.WhiteBoard;
            }
            // number of lines needed, rounded up
            int lines = (signatureObj.commitment.length() % signatureObj.mass_words_in_single_line) == 0 ? signatureObj.commitment.length() / signatureObj.mass_words_in_single_line : signatureObj.commitment.length() / signatureObj.mass_words_in_single_line + 1;
            // Worked example: a 25-character commitment at 10 words per line gives 25 % 10 = 5, so
            // lines = 2 + 1 = 3, height = 3 × mass_word_height and width = 10 × mass_word_width. A
            // 20-character commitment gives exactly 2 lines. mass_words_in_single_line must be
            // positive, because zero throws ArithmeticException in the division, and a null
            // commitment throws NullPointerException.
            commentObj.single_height = lines * signatureObj.mass_word_height;
            commentObj.single_width = signatureObj.mass_word_width * signatureObj.mass_words_in_single_line;
            commentObj.mass_words_in_single_line = signatureObj.mass_words_in_single_line;

            commentObj.penColor = signatureObj.penColor;
            commentObj.penSize = signatureObj.penSize;
            return api.addCommentObj(commentObj);
        }
        return 31000406;
    }

    /***
     * Generate a Signatrue node object with the sign rule objec and the signer
     * object.
     *
     * @throws BadFormatException
     * @throws RuntimeException
     */
    public int addBatchSignatureObj(BatchSignatureObj obj) throws WrongContextIdException, BadFormatException,
            RuntimeException {
        // Converts every rule in the batch object into a core SignRule and stores the whole list
        // and the context id in memcacheR3 for the batch request. It then registers with the
        // SignatureAPI one object built from only the first rule. Rule strings follow the same
        // "0"/"1"/"2" mapping as addSignatureObj(SignatureObj), with coordinates fixed to dp.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }

        ArrayList<cn.org.bjca.anysign.android.api.core.SignRule> list =
                new ArrayList<cn.org.bjca.anysign.android.api.core.SignRule>();
        for (int i = 0; i < obj.getmSignRules().size(); i++) {
            cn.org.bjca.anysign.android.api.core.SignRule apiSignRule = null;
            cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType ruleType = null;
            if (obj.getmSignRules().get(i).RuleType.equals("0")) {
                ruleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD;
                apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(ruleType);
                apiSignRule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(obj.getmSignRules().get(i).getKWRule().KW,
                        obj.getmSignRules().get(i).getKWRule().XOffset,
                        obj.getmSignRules().get(i).getKWRule().YOffset,
                        obj.getmSignRules().get(i).getKWRule().Pageno, obj.getmSignRules().get(i).getKWRule().KWIndex));
            } else if (obj.getmSignRules().get(i).RuleType.equals("1")) {
                ruleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ;
                apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(ruleType);
                apiSignRule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(obj.getmSignRules().get(i).getXYZRule().Left,
                        obj.getmSignRules().get(i).getXYZRule().Top, obj.getmSignRules().get(i).getXYZRule().Right,
                        obj.getmSignRules().get(i).getXYZRule().Bottom, obj.getmSignRules().get(i).getXYZRule().Pageno,
                        "dp"));
            } else if (obj.getmSignRules().get(i).RuleType.equals("2")) {
                ruleType = cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG;
                apiSignRule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(ruleType);
                apiSignRule.setServerConfigRule(obj.getmSignRules().get(i).getServerConfigRule());
            }
            // One unrecognised rule aborts the whole call with RuntimeException before anything is
            // stored in memcacheR3.
            if (apiSignRule == null) {
                throw new RuntimeException("SignRule is null.");
            }
            list.add(apiSignRule);
        }
        // These writes happen before the context id is checked below. A call that ends in
        // WrongContextIdException or BadFormatException still leaves this list and this Cid stored
        // in memcacheR3.
        memcacheR3.setmSignRules(list);
        memcacheR3.setCid(obj.Cid);
        if (obj == null || obj.getmSignRules() == null || obj.getmSignRules().size() == 0) {
            throw new RuntimeException("BatchSignatureObj is null.");
        }
        // Only list.get(0) is attached to the registered object; the remaining rules reach the
        // request only through memcacheR3.
        if (ContextID.isSingleInput(obj.Cid)) {
            if (obj.Signer == null) {
                obj.Signer = new Signer("李明", "111111111111111111",
                        Signer.SignerCardType.TYPE_IDENTITY_CARD);
            }
            cn.org.bjca.anysign.android.api.core.SignatureObj signatrue =
                    new cn.org.bjca.anysign.android.api.core.SignatureObj(obj.Cid, list.get(0), obj.Signer);
            signatrue.single_width = obj.single_width;
            signatrue.single_height = obj.single_height;
            signatrue.penColor = obj.penColor;
            signatrue.IsTSS = obj.IsTSS;
            signatrue.titleSpanToOffset = obj.titleSpanToOffset;
            signatrue.titleSpanFromOffset = obj.titleSpanFromOffset;
            signatrue.nessesary = obj.nessesary;
            signatrue.penSize = obj.penSize;
            signatrue.title = obj.title;
            return api.addSignatureObj(signatrue);
        } else if (ContextID.isMassInput(obj.Cid)) {
            // Mass-input batches need a non-empty commitment before the line count is computed.
            // The sizing uses the same round-up as addSignatureObj(SignatureObj), with the same
            // worked numbers.
            if (obj.commitment == null || obj.commitment.length() == 0)
                throw new BadFormatException(
                        "could not add multi-sign object, please set commitment first.");
            if (obj.Signer == null) {
                obj.Signer = new Signer("李明", "111111111111111111",
                        Signer.SignerCardType.TYPE_IDENTITY_CARD);
            }
            CommentObj commentObj = new CommentObj(obj.Cid, list.get(0), obj.Signer);
            commentObj.commitment = obj.commitment;
            if (obj.mass_dlg_type == MassInputType.Scrollable) {
                commentObj.mass_dlg_type = CommentInputType.Scrollable;
            } else if (obj.mass_dlg_type == MassInputType.Normal) {
                commentObj.mass_dlg_type = CommentInputType.Normal;
            } else if (obj.mass_dlg_type == MassInputType.WhiteBoard) {
                commentObj.mass_dlg_type = CommentInputType.WhiteBoard;
            }
            // number of lines needed, rounded up
            int lines = (obj.commitment.length() % obj.mass_words_in_single_line) == 0 ? obj.commitment.length() / obj.mass_words_in_single_line : obj.commitment.length() / obj.mass_words_in_single_line + 1;
            commentObj.single_height = lines * obj.mass_word_height;
            commentObj.single_width = obj.mass_word_width * obj.mass_words_in_single_line;
            commentObj.mass_words_in_single_line = obj.mass_words_in_single_line;

            commentObj.penColor = obj.penColor;
            commentObj.penSize = obj.penSize;
            return api.addCommentObj(commentObj);
        } else {
            // Any context id that is neither single nor mass input is rejected here with its value
            // in the message. addSignatureObj returns a code in that case instead.
            throw new WrongContextIdException(
                    String.format(
                            "obj.context_id=%d is illigal, expect value \u2208 [20,39] or [200,399]",
                            obj.Cid));
        }
    }

    /***
     * Add an evidence with biological techonology(such as a seperate photo of
     * the signer)
     *
     * @throws WrongContextIdException
     */
    public int setEvidence(int context, int order, BioType bioType, byte[] content, boolean isPic, int sequence)
            throws WrongContextIdException {
        // Registers one piece of evidence, choosing a payload format from its kind. A BioType that
        // no case lists leaves both dbBioType and dataType null, and a null bioType throws
        // NullPointerException at the switch.
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        cn.org.bjca.anysign.android.api.core.domain.BioType dbBioType = null;
        DataType dataType = null;
        // Each BioType keeps its kind and gets a payload format. Photos are sent as
        // PNG, videos as MP4, and sounds as WAVE.
        switch (bioType) {
            case FACE_PHOTO_OF_SIGNER:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.FACE_PHOTO_OF_SIGNER;
                dataType = DataType.IMAGE_PNG;
                break;
            case SIGNER_OTHER_CERTIFICATES:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SIGNER_OTHER_CERTIFICATES;
                dataType = DataType.IMAGE_PNG;
                break;
            case SIGNATURE_ACTION_PHOTO:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SIGNATURE_ACTION_PHOTO;
                dataType = DataType.IMAGE_PNG;
                break;
            case SIGNATURE_SITE_ENVIRONMENT_PHOTO:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SIGNATURE_SITE_ENVIRONMENT_PHOTO;
                dataType = DataType.IMAGE_PNG;
                break;
            case OTHER_PHOTO:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.OTHER_PHOTO;
                dataType = DataType.IMAGE_PNG;
                break;
            case OTHER_TYPES_OF_EVIDENCE:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.OTHER_TYPES_OF_EVIDENCE;
                dataType = DataType.IMAGE_PNG;
                break;
            case PHOTO_SIGNER_IDENTITY_CARD_FRONT:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT;
                dataType = DataType.IMAGE_PNG;
                break;
            case PHOTO_SIGNER_IDENTITY_CARD_BACK:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.PHOTO_SIGNER_IDENTITY_CARD_BACK;
                dataType = DataType.IMAGE_PNG;
                break;
            case CURRENT_SIGNER_POSITION:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.CURRENT_SIGNER_POSITION;
                dataType = DataType.IMAGE_PNG;
                break;
            case VIDEO_SIGNER_ACTIVE:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.VIDEO_SIGNER_ACTIVE;
                dataType = DataType.MEDIA_MP4;
                break;
            case VIDEO_SIGNER_ACTIVE_OTHER:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.VIDEO_SIGNER_ACTIVE_OTHER;
                dataType = DataType.MEDIA_MP4;
                break;
            case SOUND_SIGNER_RETELL:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SOUND_SIGNER_RETELL;
                dataType = DataType.MEDIA_WAVE;
                break;
            case SOUND_SIGNER_OTHER:
                dbBioType = cn.org.bjca.anysign.android.api.core.domain.BioType.SOUND_SIGNER_OTHER;
                dataType = DataType.MEDIA_WAVE;
                break;
        }
        // With isPic set, the content goes to addPicAttach keyed only by order and format, so the
        // context and the kind are not passed on. Otherwise addEvidence receives the context,
        // order, content, kind and format.
        if (isPic) {
            return api.addPicAttach(order, content, dataType);
        } else {
            return api.addEvidence(context, order, content, dbBioType, dataType);
        }
    }

    /**
     * Passes the data object straight to SignatureAPI.addDataObj after the initialization check
     * and returns that call's code.
     */
    public int addDataObj(DataObj obj) throws RuntimeException {
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        return api.addDataObj(obj);
    }

    /**
     * Only remembers the media settings for startMediaRecording; nothing is sent to either API
     * here. A later call replaces the earlier object.
     */
    public void addMediaObj(MediaObj mediaObj)
            throws WrongContextIdException, BadFormatException, RuntimeException {

        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        this.mediaObj = mediaObj;

    }

    /**
     * Only remembers the photo settings. takePicture returns false until this has been called with
     * a non-null object.
     */
    public void addPhotoObj(PhotoObj obj) {
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        this.photoObj = obj;
    }

    /**
     * Forwards the seal object to the SignatureAPI after the initialization check. The caller gets
     * no result code back.
     */
    public void addChachetObj(CachetObj obj) {
        if (!isInitialized) {
            throw new RuntimeException(
                    "api is not initialized.Please initialize the construction method.");
        }
        api.addChachetObj(obj);
    }

    private SignatureAPI api;
    private cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener mListenerInternal;

    protected void setOnSignatureResultListenerInternal(cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener listener) {
        mListenerInternal = listener;
    }

    /**
     * Wraps the caller's R3 listener in a core OnSignatureResultListener, stores the wrapper in
     * the static field and registers it with this instance's SignatureAPI. Each signing result is
     * forwarded with its index and signature; cancel and dismiss forward only the index and drop
     * the signature type.
     */
    public void setOnSignatureResultListener(final cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener listener) {
        miniCoreListener = new OnSignatureResultListener() {
            @Override
            public void onSignResult(SignResult signResult) {
                listener.onSignatureResult(signResult.signIndex, signResult.signature);
                // An evidence picture attached to a result goes to at most one recorder listener.
                // listener_tmp gets it as MEDIA_TYPE_PHOTO if set; otherwise recordListener gets
                // it with the signature index, tagged SIGNATURE_ACTION_PHOTO. With neither set,
                // the picture is not forwarded.
                if (signResult.eviPic != null) {
                    if (listener_tmp != null) {
                        listener_tmp.onDataSaved(MediaType.MEDIA_TYPE_PHOTO, signResult.eviPic);
                    } else if (recordListener != null) {
                        recordListener.onDataSaved(signResult.signIndex, signResult.eviPic, BioType.SIGNATURE_ACTION_PHOTO);
                    }
                }
            }

            @Override
            public void onCancel(int signIndex, SignatureType type) {
                listener.onDialogCancel(signIndex);
            }

            @Override
            public void onDismiss(int signIndex, SignatureType type) {
                listener.onDialogDismiss(signIndex);
            }
        };
        api.setOnSignatureResultListener(miniCoreListener);
    }

    public void commit() {
    }

    /**
     * Hands the core listener straight to the plugin API and also keeps it, so signing results can
     * report their evidence picture to it.
     */
    public void setRecordStatusListener(OnRecordStatusListener recordListener) {
        listener_tmp = recordListener;
        pluginCore.setOnRecordStatusListener(recordListener);
    }

    /**
     * Adapts an R3 RecordStatusListener to the plugin's interface. Plugin events carry no
     * signature index, so -1 is reported for every event, and every saved item is tagged
     * OTHER_PHOTO whatever its MediaType. This replaces the plugin's previous listener but leaves
     * listener_tmp as it was, so listener_tmp still takes precedence for pictures from signing
     * results.
     */
    public void setRecordStatusListener(final RecordStatusListener recordListener) {
        this.recordListener = recordListener;
        OnRecordStatusListener listener = new OnRecordStatusListener() {

            @Override
            public void onStartRecording() {
                recordListener.onStartRecording(-1);
            }

            @Override
            public void onStopRecording() {
                recordListener.onStopRecording(-1);
            }

            @Override
            public void onDataSaved(MediaType type, Object data) {
                recordListener.onDataSaved(-1, data, BioType.OTHER_PHOTO);
            }

            @Override
            public void onPermissionDenied() {
                recordListener.onPermissionDenied(-1);
            }
        };
        pluginCore.setOnRecordStatusListener(listener);
    }

    /**
     * Makes the same adaptation for an FdRecorderStatusListener, with -1 indices and OTHER_PHOTO
     * tags. Permission-denied events are not forwarded. Neither listener field is set, so pictures
     * from signing results do not reach this listener.
     */
    public void setRecordStatusListener(final FdRecorderStatusListener recordListener) {
        OnRecordStatusListener listener = new OnRecordStatusListener() {

            @Override
            public void onStartRecording() {
                recordListener.onStartRecording(-1);
            }

            @Override
            public void onStopRecording() {
                recordListener.onStopRecording(-1);
            }

            @Override
            public void onDataSaved(MediaType type, Object data) {
                recordListener.onDataSaved(-1, data, BioType.OTHER_PHOTO);
            }

            @Override
            public void onPermissionDenied() {

            }
        };
        pluginCore.setOnRecordStatusListener(listener);
    }

    /**
     * Opens the comment dialog for mass-input contexts and the signature dialog for single-input
     * ones, returning that call's result. Any other context opens nothing and returns 31000406.
     */
    public int showInputDialog(int context) throws ApiNotInitializedException {
        if (!isInitialized) {
            throw new ApiNotInitializedException(
                    "api is not initialized.Please initialize the construction method.");
        }
        int result = 31000406;
        if (ContextID.isMassInput(context)) {
            result = api.showCommentDialog(context);
        } else if (ContextID.isSingleInput(context)) {
            result = api.showSignatureDialog(context);
        }
        return result;
    }

    /**
     * Works like showInputDialog(int), but the dialogs' results are dropped and unknown contexts
     * are ignored without error. For a single-input context with parameters, the signature dialog
     * gets true as its second argument plus the face-detection and save-picture settings; without
     * parameters it opens the plain dialog.
     */
    public void showInputDialog(int context, SignatureObj.Parameters parameters)
            throws ConfigNotFoundException, BadFormatException,
            ApiNotInitializedException, WrongContextIdException,
            DocumentNotSpecifiedException {
        if (!isInitialized) {
            throw new ApiNotInitializedException("call commit() first.");
        }
        if (ContextID.isMassInput(context)) {
            api.showCommentDialog(context);
        } else if (ContextID.isSingleInput(context)) {
            if (parameters != null) {
                api.showSignatureDialog(context,
                        true,
                        parameters.getOpenFaceDetection(),
                        parameters.getSavePicData());
            } else {
                api.showSignatureDialog(context);
            }

        }
    }

    /***
     * Start to capture the voice data.User needs to include the permission
     * 'android.permission.RECORD_AUDIO' to AndroidManifest.xml to take the
     * advantage of this method.
     *
     * @param eviId 证据id
     * @throws BadFormatException
     * @throws ApiNotInitializedException
     * @throws WrongContextIdException
     */
    public boolean startMediaRecording(int eviId, boolean hasOwnUI)
            throws BadFormatException, ApiNotInitializedException,
            WrongContextIdException {
        // Checks the RECORD_AUDIO permission before starting and throws BadFormatException if it
        // is absent. The recording length comes from the MediaObj given to addMediaObj, and the
        // plugin's audio UI is switched on. Returns true only when the plugin returns 0.
        if (!isInitialized) {
            throw new ApiNotInitializedException(
                    "api is not initialized.Please initialize the construction method.");
        }
        if (!PermissionList.hasPermission(permission.RECORD_AUDIO)) {
            throw new BadFormatException(
                    "Permission denied, please add android.permission.RECORD_AUDIO in AndroidManifest.xml.");
        }

        AudioObj obj = new AudioObj();
        // mediaObj must have been set by addMediaObj first; if it is null, this line throws
        // NullPointerException.
        obj.setMaxDuration(mediaObj.max_duration);
        obj.setShowAudioUI(true);
        return pluginCore.startAudioRecording(obj) == 0;
    }

    /***
     * Finish the voice capture and save the datas.
     *
     * @throws BadFormatException
     * @throws ApiNotInitializedException
     * @throws WrongContextIdException
     */
    public boolean stopMediaRecording(int context)
            throws BadFormatException, ApiNotInitializedException,
            WrongContextIdException {
        // Stops the plugin's audio recording and returns true only when the plugin returns 0.
        if (!isInitialized) {
            throw new ApiNotInitializedException(
                    "api is not initialized.Please initialize the construction method.");
        }
        return pluginCore.stopAudioRecording() == 0;
    }

    /**
     * Starts a capture with the PhotoObj from addPhotoObj and returns false at once if there is
     * none. This method does not check isInitialized.
     */
    public boolean takePicture(int eviId)
            throws BadFormatException, WrongContextIdException,
            ApiNotInitializedException {
        if (photoObj != null) {
            return pluginCore.takePicture(photoObj) == 0;
        }
        return false;
    }

    /**
     * Runs the camera-evidence preconditions in order: initialized API, an Activity context, the
     * CAMERA permission, and CameraActivity declared in the manifest. Each failure throws with its
     * own message.
     */
    public boolean takePictureEvidence(int context, PhotoObj obj, int photoIdentifier,
                                       BioType buisinessType, boolean hasOwnUI) throws BadFormatException, WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException {
        if (!isInitialized) {
            throw new ApiNotInitializedException("api is not initialized.Please initialize the construction method.");
        }
        if (!(mContext instanceof Activity)) {
            throw new BadFormatException("Context is not instance of Activity, can not take picture.");
        }
        if (!PermissionList.hasPermission(permission.CAMERA)) {
            throw new BadFormatException("Permission denied, please add android.permission.CAMERA in AndroidManifest.xml.");
        }
        if (!ActivityList.hasActivity(CameraActivity.class.getName())) {
            throw new BadFormatException(String.format("CameraActivity not found, please add <activity>%s</activity> in AndroidManifest.xml.", CameraActivity.class.getName()));
        }
        return false;
    }

    /**
     * Returns true only when the instance is initialized and the SignatureAPI readiness check
     * returns 0. Every non-zero code becomes false.
     */
    public boolean isReadyToUpload() {
        if (!isInitialized) {
            return false;
        }
        return (api.isReadyToGen() == 0);
    }

    /**
     * Builds the request to upload. In batch mode, getBatchSignRequest receives the R3 cache
     * filled by setTemplates and addBatchSignatureObj; otherwise genSignRequest builds it from
     * what the SignatureAPI holds. Throws SignatureNotGeneratedException after reset().
     */
    public Object getUploadDataGram() throws SignatureNotGeneratedException {
        if (!isInitialized) {
            throw new SignatureNotGeneratedException("SignatureAPI is not initialized or is not configurated correctly");
        }
        if (isBatchSignature) {
            return api.getBatchSignRequest(memcacheR3);
        }
        return api.genSignRequest();
    }

    /**
     * Picks the bitmap source by context range: the signature bitmap for single input and the
     * comment bitmap for mass input. Any other id, or an uninitialized instance, gives null.
     */
    public Bitmap getSignatureBitmap(int Cid) {
        if (!isInitialized) {
            return null;
        }
        if (ContextID.isSingleInput(Cid)) {
            return api.getSignatureBitmap(Cid);
        } else if (ContextID.isMassInput(Cid)) {
            return api.getCommentBitmap(Cid);
        } else {
            return null;
        }
    }

    /**
     * Collects every attachment-range data object from the core cache into a map keyed by context
     * id, with its data string as the value. If two objects share an id, the later one in
     * iteration order overwrites the earlier, since SparseArray.put replaces. Any exception while
     * reading the cache is printed and null is returned instead of a partial map.
     */
    public SparseArray<String> getAttachments() {
        if (!isInitialized) {
            return null;
        }
        try {
            SparseArray<String> fromApi = new SparseArray<String>();
            for (DataObj obj : AnySignMemcache.getInstance().getDatas()) {
                if (ContextID.isAttachment(obj.getCid()))
                    fromApi.put(obj.getCid(), obj.getData());
            }
            return fromApi;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void setDialogAnimation(int animation_id) {
        this.animation_id = animation_id;
    }

    /**
     * Replaces the data of an already registered object by context id and never adds a new one. A
     * Bitmap is stored on the matching CommentObj only when Cid is a mass-input id; a Bitmap with
     * any other id falls to the last branch and is rejected as unsupported. Strings and byte
     * arrays are Base64-encoded without line breaks before storing, so the string "ab" is stored
     * as "YWI=".
     */
    public void setData(int Cid, Object data) throws WrongContextIdException {
        if ((data instanceof Bitmap) && ContextID.isMassInput(Cid)) {
            for (CommentObj obj : AnySignMemcache.getInstance().getCommentObjs()) {
                if (obj.getCid() == Cid) {
                    if (data instanceof Bitmap)
                        obj.setSignature((Bitmap) data);
                    return;
                }
            }
            throw new WrongContextIdException("context_id not found in config:" + Cid);
        } else if (data instanceof String) {
            for (DataObj obj : AnySignMemcache.getInstance().getDatas()) {
                if (obj.getCid() == Cid) {
                    // Ids accepted by isTemplateTypeID or isPriEvidence are refused only after a
                    // matching object is found. An id with no match throws the not-found error
                    // instead.
                    if (ContextID.isTemplateTypeID(Cid) || ContextID.isPriEvidence(Cid))
                        throw new WrongContextIdException(String.format("context_id: %d could not be modified.", Cid));
                    // If UTF-8 encoding fails, the stack trace is printed, the old data is kept
                    // and the method still returns normally.
                    try {
                        obj.setData(Base64.encodeToString(((String) data).
                                getBytes("utf-8"), Base64.NO_WRAP));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            throw new WrongContextIdException("context_id not found in config:" + Cid);
        } else if (data instanceof byte[]) {
            for (DataObj obj : AnySignMemcache.getInstance().getDatas()) {
                if (obj.getCid() == Cid) {
                    if (ContextID.isTemplateTypeID(Cid) || ContextID.isPriEvidence(Cid))
                        throw new WrongContextIdException(String.format("context_id: %d could not be modified.", Cid));
                    obj.setData(Base64.encodeToString(((byte[]) data), Base64.NO_WRAP));
                    return;
                }
            }
            throw new WrongContextIdException("context_id not found in config:" + Cid);
        } else {
            // Null and every type other than Bitmap, String and byte[] end here, with the class
            // name or "null" in the message.
            throw new WrongContextIdException("data class:" + (data == null ? "null" : data.getClass().toString())
                    + ", not supported.");
        }
    }


    /**
     * Each session method returns true only when the SignatureAPI reports 0 and gives no detail
     * for other codes. Unlike most methods here, these do not check isInitialized, so they still
     * reach the SignatureAPI after reset().
     */
    public boolean setBusinessSessionID(String businessId, String sessionID) {
        return api.saveCacheDataWithSessionId(businessId, sessionID) == 0;
    }

    public boolean restoreBusiness(String bussinessId, String sessionId) {
        return api.readCacheDataWithSessionId(bussinessId, sessionId) == 0;
    }

    /**
     * Deletes by business id alone, while deleteBusinessSessionWithSub deletes by sub-session id.
     */
    public boolean deleteBusinessSession(String bussinessId) {
        return api.deleteCacheDataWithSessionId(bussinessId) == 0;
    }

    public boolean deleteBusinessSessionWithSub(String subSessionId) {
        return api.deleteCacheDataWithSubSessionId(subSessionId) == 0;
    }

    /***
     * Finalize the API to its initialized state
     */
    public void reset() {
        // The flag is cleared before resetAPI, and no method here sets it again. After reset,
        // every guarded method fails until a new SignatureR3Core is built, and isBatchSignature
        // and the R3 cache keep their values.
        isInitialized = false;
        api.resetAPI();
    }

    /**
     * Only the SignatureAPI receives the new context. mContext, used by takePictureEvidence's
     * Activity check, and the plugin API keep the constructor's context.
     */
    public void setContext(Context context) {
        api.setContext(context);

    }


    public void deleteData(int Cid) {
        api.deleteData(Cid);
    }

    /**
     * 检查缓存数据
     *
     * @return true 表示存在缓存数据
     */
    public boolean hasBufferedRecord(String subSessionId) {
        return api.hasBufferedRecord(subSessionId);
    }


    /**
     * Resets the SignatureAPI like reset() but leaves isInitialized true, so guarded methods keep
     * passing their check afterwards.
     */
    public void finalizeAPI() {
        api.resetAPI();
    }

    public String getAPIVersion() {
        return api.getAPIVersion();
    }
}
