/*
 * Keeps the state of one signing session and checks it: signature, comment, data, cachet and
 * original-content objects go into the shared AnySignMemcache, and the capture dialogs are opened
 * against them. Callers pass relative cids, and each kind gets a fixed offset added before it is
 * stored or looked up. A typical order is construction, setSerial, the add* calls, evidence and
 * capture calls, and then getUploadData or getBatchUploadData, which only build packets through
 * GenUtil once checkSignatureReady returns 0. Most operations report failure as an int code and
 * success as 0. Session objects can be serialized with Gson and encrypted with EncryptEngine,
 * either into LocalSealStore or into a Base64 string, and later restored by list index.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.AnySignRemindDialog;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.util.ByteConverter;
import cn.org.bjca.anysign.android.api.core.util.SignatureUploader;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.storage.LocalSealStore;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import com.bjca.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 本类为MSPS流程的API接口类
 * 客户可以调用此类所提供的接口，以实现签章的各种功能。
 */
public class AnySignCore {
    /**
     * Process-wide singleton that the dialogs and GenUtil also read. The constructor, reset and
     * release all call clearAll on it, so creating or resetting one instance wipes whatever
     * another instance registered.
     */
    private AnySignMemcache memcache;

    /**
     * Within this class it is only ever cleared (on restore, reset and release); nothing here adds
     * entries.
     */
    private SparseArray<BJCAAnySignTaggedImageSpan[]> taggedSpans;

    private Context context;
    /**
     * Set by addBatchSignature when it appends a new entry, and read by getUploadData to choose
     * getCoreMSPSUploadDataGram over getMSPSUploadDataGram. Neither reset nor release clears it.
     */
    private boolean batchMode;
    private ConfigManager configManager;
    /**
     * Throttle shared by openSignatureDialog, openSignatureCapture and openCommentActivity. A
     * rejected call does not move lastCallTime: a call at t=0 passes, one at t=600 returns
     * 31000908, and one at t=1000 passes because 1000-0 is not below 1000.
     */
    private static final int minCallIntervalMs = 1000;
    /**
     * Starts at 0 so the first throttled call always passes. It is updated before the initialized
     * and cid checks, so a call that later fails still starts a new window.
     */
    private long lastCallTime;

    /**
     * Store handle and key used by saveEncryptedCache; assigned by initCache and
     * restoreLegacyCache.
     */
    private String sessionId;
    private String secretKey;

    /**
     * Relative cids become absolute by adding these: signature cid 1 is stored as 201, comment cid
     * 1 as 301, and data cid 1 as 501 in setDataContent and removeData. addData and addCachet
     * store the object's own values unchanged.
     */
    private final int signatureCidOffset = 200;
    private final int commentCidOffset = 300;
    private final int dataCidOffset = 500;

    /**
     * Returned as-is by getSdkVersion.
     */
    private final String sdkVersion = "AnySignMiniCoreV2.5.4";

    /**
     * Blocks openCommentActivity from being entered again while it runs; each early return after
     * it is set clears it again.
     */
    private boolean commentBusy = false;

    /**
     * initialized is set by the constructor and restoreLegacyCache and cleared by release.
     * serialSet is set by setSerial, cleared by reset and release, and required by
     * checkSignatureReady. titleSpanValid holds only the result of the most recent title-span
     * check.
     */
    private boolean initialized = false, serialSet = false, titleSpanValid = true;

    /**
     * Holds only the result of the last signer-name check made in openSignatureDialog.
     */
    private boolean signerValid = true;


    /**
     * Upper bound applied by setSerial; a 21-character serial is rejected.
     */
    private final int maxSerialLength = 20;

    /**
     * 构建函数初始化类成员
     * */
    protected AnySignCore(Context ctx) {
        taggedSpans = new SparseArray<>();
        lastCallTime = 0;

        context = ctx;

        // The singleton is emptied here, so objects registered before this constructor runs are
        // lost.
        memcache = AnySignMemcache.getInstance();

        memcache.clearAll();

        configManager = ConfigManager.getInstance(ctx);

        configManager.clearBuffer();

        // Permissions the config manager reports as unavailable; they are listed in the log as a
        // warning and do not stop construction.
        ArrayList<String> unsupportedList = configManager.getUnsupportedPermissions();

        if (unsupportedList != null && unsupportedList.size() != 0) {

            AnySignLogger.w("--------------------------------------------------------");
            // Each row is left-justified and padded to 55 characters so the trailing "|" forms a
            // right border.
            AnySignLogger.w(String.format("%-55s|\n", "| AnySign requires permissions:"));
            AnySignLogger.w(String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
            AnySignLogger.w("--------------------------------------------------------");

            String list = "";
            for (String permission : unsupportedList)
                list += String.format("%-55s|\n", "| " + permission);

            AnySignLogger.w(list);
            AnySignLogger.w("--------------------------------------------------------");

            AnySignLogger.saveLogIfDebug(list, true);
        }
        // Called even when the list is null or empty, so any list stored by an earlier instance is
        // replaced.
        PermissionList.setUnsupportedList(unsupportedList);

        // Set only after the memcache and config buffers are cleared, so every later guard sees a
        // freshly emptied session.
        initialized = true;
    }

    /**
     * Takes the enum name, splits it on "_", and joins the first two parts in lower case with "/".
     * A name of the form A_B yields "a/b", parts after the second underscore are dropped, and a
     * name with no underscore makes the [1] index throw ArrayIndexOutOfBoundsException.
     */
    private String formatDataType(DataType type) {

        return type.toString().split("_")[0].toLowerCase() + "/" +
                type.toString().split("_")[1].toLowerCase();
    }

    /**
     * Upserts into the shared datas list by Cid, with no offset added: an entry with the same Cid
     * is replaced in place, otherwise the content is appended. This works because OriginalContent
     * is stored as a DataObj.
     */
    private void saveOriginalContent(OriginalContent content) {
        boolean exists = false;

        ArrayList<DataObj> datas = memcache.getDatas();

        for (int i = 0, length = datas.size(); i < length; i++) {
            if (datas.get(i).Cid == content.Cid) {
                datas.set(i, content);
                exists = true;
                break;
            }
        }

        if (!exists) {
            datas.add(content);
        }
    }

    /**
     * Serializes every signature and comment (including ones without an image) into a
     * SignatureContainer, encrypts the JSON with secretKey, and writes it to LocalSealStore under
     * sessionId. It returns false when no object has an image yet, and returns false after
     * resetting the store entry when any step throws.
     */
    private boolean saveEncryptedCache() {
        LocalSealStore store = LocalSealStore.getInstance(context);

        AnySignMemcache cache = memcache;
        ArrayList<SignatureObj> sigs = cache.getSignatureObjs();
        ArrayList<CommentObj> comments = cache.getCommentObjs();

        boolean sigImageNull = true, commentImageNull = true;

        if (!sigs.isEmpty()) {
            for (int i = 0; i < sigs.size(); i++) {
                if (sigs.get(i).Image != null) {
                    sigImageNull = false;
                    break;
                }
            }
        }

        if (!comments.isEmpty()) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).Image != null) {
                    commentImageNull = false;
                    break;
                }
            }
        }

        // Nothing is written unless at least one signature or comment already has an image, so an
        // untouched session never overwrites a stored one.
        if (!sigImageNull || !commentImageNull) {
            try {
                Gson gson = new Gson();
                // The record key is the container class's descriptor in string form;
                // restoreLegacyCache later maps descriptors back to classes through
                // getClassFromDescription.
                String key = String.valueOf(DataObjDescripter.getDescriptionFromClass(SignatureContainer.class));
                String contentData;

                SignatureContainer container = new SignatureContainer();

                if (!sigs.isEmpty()) {
                    for (int i = 0; i < sigs.size(); i++) {
                        container.addSignature(sigs.get(i));
                    }
                }

                if (!comments.isEmpty()) {
                    for (int i = 0; i < comments.size(); i++) {
                        container.addComment(comments.get(i));
                    }
                }

                // The store entry for sessionId is validated before the write.
                store.validate(sessionId, true, false);

                contentData = gson.toJson(container);

                // Both the JSON and the key are turned into bytes with the platform default
                // charset, so restoring needs the same key string and charset.
                byte[] dataBytes = EncryptEngine.bjcaEncrypt(contentData.getBytes(), secretKey.getBytes());

                store.write(sessionId, key, dataBytes, false, false);

            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the entry for sessionId is reset.
                store.reset(sessionId, false, true, true);

                return false;
            }
        } else {

            return false;
        }

        return true;
    }

    /**
     * 验证MSPS流程初始化接口是否调用完全
     */
    protected int checkSignatureReady() {

        // Checks run in a fixed order and the first failure wins: initialization, then serial,
        // then the signature list.
        if (!initialized)
            return 31000101;

        if (!serialSet)
            return 31000202;

        // A required signature without an image fails at once, even if later ones are done. The
        // loop also needs at least one captured signature whose cid ContextID treats as single
        // input. Example: an optional uncaptured signature followed by a required captured
        // single-input one gives 0; an empty list gives 31000602.
        ArrayList<SignatureObj> sigs = memcache.getSignatureObjs();

        boolean atLeastOneSigExist = false;

        for (int i = 0, length = sigs.size(); i < length; i++) {
            SignatureObj s = sigs.get(i);

            if (s.Image == null && s.nessesary)
                return 31000601;

            if (s.Image != null && ContextID.isSingleInput(s.Cid))
                atLeastOneSigExist = true;
        }

        if (!atLeastOneSigExist)
            return 31000602;

        return 0;
    }

    /**
     * 拉起签名弹窗
     * @param cid 弹窗签名对应的cid
     */
    protected int openSignatureDialog(int cid) {

        // Throttle check; see minCallIntervalMs.
        if ((System.currentTimeMillis() - lastCallTime) < minCallIntervalMs)
            return 31000908;

        lastCallTime = System.currentTimeMillis();

        if (!initialized)
            return 31000101;

        // From here on cid is absolute, and that absolute value is what the dialogs receive.
        cid += signatureCidOffset;

        boolean success = false;

        ArrayList<SignatureObj> sigs = memcache.getSignatureObjs();

        for (SignatureObj s : sigs) {
            if (s.Cid == cid) {
                success = true;

                // Both flags are reset for every matched signature, so results from an earlier
                // call cannot leak into this one.
                titleSpanValid = true;
                signerValid = true;

                if (s.title != null) {
                    // The span is valid only when 0 <= from <= to < title.length(). For title
                    // "abcd", from=1 and to=3 passes, but to=4 fails. titleSpanValid is reset
                    // for each matched signature, so a signature with a null title is treated
                    // as valid.
                    if (s.titleSpanFromOffset >= 0 &&
                            s.titleSpanFromOffset <= s.titleSpanToOffset &&
                            s.titleSpanToOffset < s.title.length()) {
                        titleSpanValid = true;
                    } else {
                        titleSpanValid = false;
                    }
                }

                // The name check runs only when IDType is "1". signerValid is reset above, so
                // other ID types pass.
                if (s.Signer.IDType.equals("1")) {
                    // Signer must be non-null here, because IDType is read on it without a check.
                    if (SignatureUploader.isValidName(s.Signer.UName)) {
                        signerValid = true;
                    } else {
                        signerValid = false;
                    }
                }

                break;
            }
        }

        // Error order: unknown cid, then bad title span, then bad signer name.
        if (!success)
            return 31000406;

        if (!titleSpanValid)
            return 31000411;

        if (!signerValid)
            return 31000413;

        if (memcache == null)
            return 31000412;

        // When AnySignBuild.privacyTold is set, the remind dialog is shown first; otherwise the
        // signing dialog opens directly. Both paths get the absolute cid and the "sps" tag.
        if (AnySignBuild.privacyTold) {
            AnySignRemindDialog remindDialog = new AnySignRemindDialog(context, cid, "sps");
            remindDialog.show();

        } else {
            SignatureUploader.showSignDialog(context, cid, "sps");
        }

        return 0;
    }

    /**
     * 设置要输入的签名数据类型
     */
    protected int setSignatureDataType(int sigIndex, int sigType, DataType dataType) {
        if (!initialized)
            return 31000101;

        Signature sig = null;

        ArrayList<SignatureObj> sigs = memcache.getSignatureObjs();

        // convert the cid to absolute value

        sigIndex += signatureCidOffset;

        for (SignatureObj s : sigs) {
            if (s.Cid == sigIndex) {
                sig = s;
                break;
            }
        }

        if (sig == null) {
            return 31000406;
        }

        // The same object is passed as receiver and as argument, following the addEvidence calls
        // below.
        sig.removeEvidence(sig, sigType, dataType);

        return 0;
    }

    /**
     * 以明文方式为Signature添加证据
     */
    protected int setSignatureFromText(int cid, int sigType, String text, BioType bio, DataType dataType) {

        if (!initialized)
            return 31000101;

        ArrayList<SignatureObj> sigList = memcache.getSignatureObjs();

        // convert the cid to absolute value

        cid += signatureCidOffset;

        Signature sig = null;

        for (SignatureObj s : sigList) {
            if (s.Cid == cid) {
                sig = s;
                break;
            }
        }

        if (sig == null) {

            return 31000406;
        }

        if (sig.Image != null) {

            return 31000501;
        }

        if (text == null || text.length() <= 0)
            return 31000504;

        // The result of addEvidence is passed back unchanged, so its own codes reach the caller.
        return sig.addEvidence(sig, sigType, text, bio, dataType);
    }

    /**
     * 以字节数组形式为Signature添加证据
     */
    protected int setSignatureFromBytes(int cid, int sigType, byte[] bytes, BioType bio, DataType dataType) {

        if (!initialized)
            return 31000101;

        ArrayList<SignatureObj> sigList = memcache.getSignatureObjs();

        // convert the cid to absolute value

        cid += signatureCidOffset;

        Signature sig = null;

        for (SignatureObj s : sigList) {
            if (s.Cid == cid) {
                sig = s;
                break;
            }
        }

        if (sig == null) {

            return 31000406;
        }

        if (sig.Image != null) {
            return 31000501;
        }

        if (bytes == null || bytes.length <= 0) {
            return 31000502;
        }

        String b64Evidence = CryptoHelper.encode(bytes);

        return sig.addEvidence(sig, sigType, b64Evidence, bio, dataType);
    }

    /**
     * 以签章形式拉起签名对话框
     */
    protected int openSignatureCapture(int cid, boolean openCamera, boolean openFaceDetection, boolean isAddEvidence) {

        if ((System.currentTimeMillis() - lastCallTime) < minCallIntervalMs)
            return 31000908;

        lastCallTime = System.currentTimeMillis();

        if (!initialized)
            return 31000101;

        cid += signatureCidOffset;

        boolean success = false;

        ArrayList<SignatureObj> sigList = memcache.getSignatureObjs();

        for (SignatureObj s : sigList) {
            if (s.Cid == cid) {
                success = true;

                // The capture flags are written onto the matched signature before the title span
                // is checked, so a call that returns 31000411 still leaves them changed.
                s.openCamera = openCamera;
                s.openFaceDetection = openFaceDetection;
                s.isAddEvidence = isAddEvidence;

                titleSpanValid = true;

                if (s.title != null) {
                    if (s.titleSpanFromOffset >= 0 &&
                            s.titleSpanFromOffset <= s.titleSpanToOffset &&
                            s.titleSpanToOffset < s.title.length()) {
                        titleSpanValid = true;
                    } else {
                        titleSpanValid = false;
                    }
                }

                break;
            }
        }

        if (!success)
            return 31000406;
        if (!titleSpanValid)
            return 31000411;

        if (memcache == null)
            return 31000412;

        SignatureUploader.showSignDialog(context, cid, "sps");

        return 0;
    }

    /**
     * 设置要提交给mp的数据
     */
    protected int setDataContent(int cid, byte[] data, DataType dataType) {
        if (!initialized)
            return 31000101;

        // Data cids are offset by 500, and ContextID must accept the absolute value as a data
        // input, or the call returns 31000801.
        cid += dataCidOffset;

        String format = formatDataType(dataType);

        boolean containsData = ContextID.isDataInput(cid);

        if (containsData) {
            boolean exists = false;
            ArrayList<DataObj> datas = memcache.getDatas();
            int index = -1;
            for (int i = 0, length = datas.size(); i < length; i++) {
                if (datas.get(i).Cid == cid) {
                    exists = true;
                    index = i;
                    break;
                }
            }

            if (exists) {
                // An existing entry keeps its nessesary flag; only Data and Format are
                // overwritten. Base64.NO_WRAP keeps the encoded text on one line.
                datas.get(index).Data = Base64.encodeToString(data, Base64.NO_WRAP);
                datas.get(index).Format = format;
            } else {
                DataObj d = new DataObj();
                d.Cid = cid;
                d.Format = format;
                // Entries created here are always marked as required.
                d.nessesary = true;
                d.Data = Base64.encodeToString(data, Base64.NO_WRAP);
                datas.add(d);
            }
        } else {
            return 31000801;
        }

        return 0;
    }

    /**
     * 开放接口:添加一条批量签名数据
     */
    public int addBatchSignature(BatchSignatureObj signature) {
        if (!initialized)
            return 31000101;

        if (signature.getSignRules() == null)
            return 31000402;

        if (signature.single_width <= 0 || signature.single_height <= 0)
            return 31000414;

        // Reads index 0 before validation, so the list is expected to hold at least one rule.
        signature.SignRule = signature.getSignRules().get(0);

        for (int i = 0; i < signature.getSignRules().size(); i++) {
            SignRule r = signature.getSignRules().get(i);

            switch (r.mSignRuleType) {
                case TYPE_KEY_WORD:
                    if (r.KWRule == null || r.KWRule.KW == null || r.KWRule.KW.length() == 0)
                        return 31000408;
                    break;
                case TYPE_XYZ:
                    // XYZ rules need all edges non-negative, with Top >= Bottom and Right >= Left.
                    // Example: Left 10, Right 100, Bottom 20, Top 80 passes; Top 10 with Bottom 20
                    // returns 31000409.
                    if (r.XYZRule == null ||
                            r.XYZRule.Bottom < 0 ||
                            r.XYZRule.Left < 0 ||
                            r.XYZRule.Top < 0 ||
                            r.XYZRule.Right < 0 ||
                            r.XYZRule.Top < r.XYZRule.Bottom ||
                            r.XYZRule.Right < r.XYZRule.Left)
                        return 31000409;
                    break;
                case TYPE_USE_SERVER_SIDE_CONFIG:
                    if (r.Tid == null || r.Tid.length() == 0)
                        return 31000410;
                    break;
            }

        }

        // The single-input test uses the absolute cid without changing the object; the offset is
        // written into signature.Cid only after it passes.
        boolean isSingleInput = ContextID.isSingleInput(signature.Cid + signatureCidOffset);

        if (!isSingleInput)
            return 31000405;


        ArrayList<SignatureObj> sigList = memcache.getSignatureObjs();

        // The caller's object is changed in place, so passing the same object twice adds the
        // offset twice (1 becomes 201, then 401).
        signature.Cid += signatureCidOffset;

        boolean success = false;

        for (int i = 0, length = sigList.size(); i < length; i++) {
            if (sigList.get(i).Cid == signature.Cid) {
                sigList.set(i, signature);
                success = true;
                break;
            }
        }

        if (!success) {
            sigList.add(signature);

            batchMode = true;
        }

        return 0;
    }

    /**
     * 使用专用签章
     * */
    protected int addCachet(CachetObj cachet) {
        if (!initialized) {
            return 31000101;
        }

        // A cachet needs a Signer and a SignRule_2. Entries are matched by AppName rather than
        // Cid, and a match is replaced.
        if (cachet == null || cachet.Signer == null || cachet.SignRule_2 == null)
            return 31000701;

        boolean exist = false;

        ArrayList<CachetObj> cs = memcache.getCachets();

        for (int i = 0, length = cs.size(); i < length; i++) {
            if (cs.get(i).AppName.equals(cachet.AppName)) {
                cs.set(i, cachet);
                exist = true;
                break;
            }
        }

        if (!exist)
            memcache.getCachets().add(cachet);

        return 0;
    }

    /**
     * 开放接口:添加一条批注数据
     */
    protected int addComment(CommentObj comment) {
        if (!initialized)
            return 31000101;

        if (comment.SignRule == null)
            return 31000402;

        // If either size is -1, both are derived from the mass-word settings: width =
        // mass_word_width * mass_words_in_single_line and height = mass_word_height. Example: 40
        // px words, 10 per line gives 400 x 40.
        if (comment.single_width == -1 || comment.single_height == -1) {
            comment.single_width = comment.mass_word_width * comment.mass_words_in_single_line;
            comment.single_height = comment.mass_word_height;
        }

        if (comment.single_width <= 0 || comment.single_height <= 0)
            return 31000414;

        // A negative ocrErrorTime is clamped to 0.
        if (comment.ocrErrorTime < 0)
            comment.ocrErrorTime = 0;

        switch (comment.SignRule.mSignRuleType) {
            case TYPE_KEY_WORD:
                if (comment.SignRule.KWRule == null ||
                        comment.SignRule.KWRule.KW == null ||
                        comment.SignRule.KWRule.KW.length() == 0)
                    return 31000408;
                break;
            case TYPE_XYZ:
                if (comment.SignRule.XYZRule == null ||
                        comment.SignRule.XYZRule.Bottom < 0 ||
                        comment.SignRule.XYZRule.Left < 0 ||
                        comment.SignRule.XYZRule.Top < 0 ||
                        comment.SignRule.XYZRule.Right < 0 ||
                        comment.SignRule.XYZRule.Top < comment.SignRule.XYZRule.Bottom ||
                        comment.SignRule.XYZRule.Right < comment.SignRule.XYZRule.Left)
                    return 31000409;
                break;
            case TYPE_USE_SERVER_SIDE_CONFIG:
                if (comment.SignRule.Tid == null || comment.SignRule.Tid.length() == 0)
                    return 31000410;
                break;
        }

        // Comments must map to a mass-input cid after the 300 offset; as with signatures, Cid is
        // then changed in place.
        boolean isMassInput = ContextID.isMassInput(comment.Cid + commentCidOffset);

        if (!isMassInput)
            return 31000405;

        ArrayList<CommentObj> commentList = memcache.getCommentObjs();

        comment.Cid += commentCidOffset;

        boolean success = false;

        for (int i = 0, length = commentList.size(); i < length; i++) {
            if (commentList.get(i).Cid == comment.Cid) {
                commentList.set(i, comment);
                success = true;
                break;
            }
        }

        if (!success)
            commentList.add(comment);

        return 0;
    }

    /**
     * 开放接口:添加一条扩展数据
     */
    public int addData(DataObj data) {
        if (!initialized)
            return 31000101;

        // Entries are matched by the Cid as given, with no offset.
        ArrayList<DataObj> list = memcache.getDatas();

        // On an empty list the item is added first; the loop below then finds it and replaces it
        // with itself, so it appears once.
        if(list == null || list.size()==0){
            list.add(data);
        }

        boolean success = false;

        for (int i = 0, length = list.size(); i < length; i++) {
            if (data.Cid == list.get(i).Cid) {
                list.set(i, data);
                success = true;
                break;
            }
        }

        if (!success)
            list.add(data);
        return 0;
    }

    /**
     * 开放接口:添加一个原文
     */
    protected int addOriginalContent(OriginalContent ocontent) {
        if (!initialized)
            return 31000101;

        // A content without PDFCrdRule is rejected with 31000302 before anything is stored.
        if (ocontent.PDFCrdRule == null)
            return 31000302;

        if (ocontent != null) {
            // The content name is passed to memcache.setSignerCert, and the content is upserted
            // into the datas list, which is separate from the list set by setOriginalContents.
            memcache.setSignerCert(ocontent.getContentName());
            saveOriginalContent(ocontent);
        } else {
            return 31000301;
        }

        return 0;
    }

    /**
     * 开放接口:添加一条签名数据
     */
    protected int addSignature(SignatureObj signature) {

        if (!initialized) {
            return 31000101;
        }

        if (signature.SignRule == null)
            return 31000402;

        // Only when both sizes are -1 are they taken from the dialog size, for example 300 x 150
        // gives 300 x 150. If just one is -1 it stays -1 and the next check returns 31000414.
        if (signature.single_width == -1 && signature.single_height == -1) {
            signature.single_width = signature.single_dialog_width;
            signature.single_height = signature.single_dialog_height;
        }

        if (signature.single_width <= 0 || signature.single_height <= 0)
            return 31000414;

        if (signature.ocrErrorTime < 0)
            signature.ocrErrorTime = 0;

        switch (signature.SignRule.mSignRuleType) {
            case TYPE_KEY_WORD:
                if (signature.SignRule.KWRule == null ||
                        signature.SignRule.KWRule.KW == null ||
                        signature.SignRule.KWRule.KW.length() == 0)
                    return 31000408;
                break;
            case TYPE_XYZ:
                if (signature.SignRule.XYZRule == null ||
                        signature.SignRule.XYZRule.Bottom < 0 ||
                        signature.SignRule.XYZRule.Left < 0 ||
                        signature.SignRule.XYZRule.Top < 0 ||
                        signature.SignRule.XYZRule.Right < 0 ||
                        signature.SignRule.XYZRule.Top < signature.SignRule.XYZRule.Bottom ||
                        signature.SignRule.XYZRule.Right < signature.SignRule.XYZRule.Left)
                    return 31000409;
                break;
            case TYPE_USE_SERVER_SIDE_CONFIG:
                if (signature.SignRule.Tid == null || signature.SignRule.Tid.length() == 0)
                    return 31000410;
                break;
            default:
                break;
        }
        boolean isSingleInput = ContextID.isSingleInput(signature.Cid + signatureCidOffset);

        if (!isSingleInput)
            return 31000405;

        ArrayList<SignatureObj> sigList = memcache.getSignatureObjs();

        signature.Cid += signatureCidOffset;

        boolean success = false;

        for (int i = 0, length = sigList.size(); i < length; i++) {
            if (sigList.get(i).Cid == signature.Cid) {
                sigList.set(i, signature);
                success = true;
                break;
            }
        }

        if (!success)
            sigList.add(signature);

        return 0;
    }

    /**
     * 开放接口 设置ocr接口类
     */
    public int setOcrCapture(BJCAAnySignOCRCapture OCRCapture) {

        // Sets the OCR capture on a global singleton, with no initialization check, so it affects
        // every instance.
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(OCRCapture);

        return 0;
    }


    /**
     * 设置印章序列号
     * @param serial 印章序列号
     */
    protected int setSerial(String serial) {

        if (!initialized)
            return 31000101;

        // Null and empty serials both return 31000202, the same code checkSignatureReady uses when
        // no serial has been set.
        if (serial == null || serial.equals(""))
            return 31000202;

        // 序列号不得超长，且不得包含字母
        if (serial.length() > maxSerialLength ||
                Pattern.compile("(?i)[a-z]").matcher(serial).find()) {
            return 31000201;
        }
        memcache.setSignerId(serial);

        serialSet = true;

        return 0;
    }

    /**
     * 从加密数据中恢复上次操作的签名数据，并重置内存对象。
     * @param encryptedData 已加密并经Base64编码的缓存数据
     * @param key 本地密钥
     */
    protected int restoreFromCache(String encryptedData, String key) {

        if (!initialized) {

            return 31000101;
        }
        if (encryptedData != null && key != null) {
            try {
                Gson gson = new Gson();

                byte[] secretKey = key.getBytes();

                // Tagged spans and config buffers are cleared before decryption, so they are gone
                // even when the restore fails.
                taggedSpans.clear();
                configManager.setBitmapBuffer(null);
                configManager.setHintSerial(null);

                SignatureContainer container = new SignatureContainer();

                // decode the data in reverse order

                byte[] b64Dec = Base64.decode(encryptedData, Base64.DEFAULT);

                // Reverses getCacheData: Base64 with DEFAULT flags, then bjcaDecrypt with the key
                // bytes, then Gson.
                byte[] result = EncryptEngine.bjcaDecrypt(b64Dec, secretKey);
                String jsonObject = new String(result);

                container = gson.fromJson(jsonObject, SignatureContainer.class);


                // restore signature array

                if (!container.getSignatures().isEmpty()) {
                    ArrayList<SignatureObj> sigs = container.getSignatures();

                    for (int i = 0; i < sigs.size(); i++) {
                        // Objects are restored by list position, not by Cid, and customSignature
                        // is taken from the in-memory signature at the same index. The cache
                        // therefore must not hold more entries than the current lists; if it does,
                        // set throws and the catch returns 31000903.
                        sigs.get(i).customSignature = this.memcache.getSignatureObjs().get(i).customSignature;
                        this.memcache.getSignatureObjs().set(i, sigs.get(i));
                    }
                }

                // restore comment array

                if (!container.getComments().isEmpty()) {

                    ArrayList<CommentObj> comments = container.getComments();

                    for (int i = 0; i < comments.size(); i++) {
                        // Comments are also replaced by position, with the same size rule as
                        // signatures.
                        this.memcache.getCommentObjs().set(i, comments.get(i));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

                return 31000903;
            }

            return 0;

        } else {
            return 31000903;
        }
    }

    /**
     * 开放接口:设置原文列表
     */
    protected int setOriginalContents(ArrayList<OriginalContent> ocontents) {
        if (!initialized)
            return 31000101;

        if (ocontents == null || ocontents.size() == 0)
            return 31000907;
        // Replaces the whole original-content list; null or empty returns 31000907.
        memcache.setOriginalContents(ocontents);
        return 0;
    }

    /**
     * 生成批量请求数据
     */
    protected List<String> getBatchUploadData(AnysignMemcacheR3 memcacheR3) {

        // Returns null instead of a code when the session is not ready; call checkSignatureReady
        // directly to learn why.
        int status = checkSignatureReady();

        if (status != 0) {

            return null;
        }

        return GenUtil.getBatchUploadDataGram(context, memcacheR3, configManager, memcache);
    }

    /**
     * 开放接口:设置AnySign控件上下文
     *
     * @param context 新的上下文，为null时忽略
     */
    @Deprecated
    protected void setContext(Context context) {
        if (context != null) {
            this.context = context;

            // The config manager is switched to the same context so both stay in step.
            configManager.setContext(context);
        }
    }

    /**
     * 设置控件执行结果监听器
     * @param listener 监听器
     */
    protected void setResultListener(OnSignatureResultListener listener) {

        // The listener is stored on the shared memcache rather than on this object.
        memcache.setResultListener(listener);
    }

    /**
     * 开放接口:由cid批注数据启动批注对话框
     */
    protected int openCommentActivity(int cid) {
        if ((System.currentTimeMillis() - lastCallTime) < minCallIntervalMs) {
            return 31000908;
        }
        lastCallTime = System.currentTimeMillis();

        if (!initialized)
            return 31000101;

        if (commentBusy)
            return 31000403;

        commentBusy = true;

        cid += commentCidOffset;

        boolean success = false;

        ArrayList<CommentObj> commentList = memcache.getCommentObjs();

        for (CommentObj c : commentList) {
            if (c.Cid == cid) {
                success = true;
                break;
            }
        }

        if (!success) {
            commentBusy = false;
            return 31000406;
        }

        AnySignMemcache cache = memcache;

        if (cache == null) {
            commentBusy = false;
            return 31000412;
        }

        // commentBusy is cleared as soon as JumpActivity returns, so it only blocks calls that
        // arrive while JumpActivity itself is running.
        CommentActivity.JumpActivity(context, cid, memcache);

        commentBusy = false;

        return 0;
    }

    /**
     * 保存当前签名信息到本地缓存
     * @param id 存取数据时的句柄
     * @param key 本地密钥
     * @return 0表示保存成功，否则为错误码
     */
    @Deprecated
    protected int initCache(String id, String key) {
        if (!initialized)
            return 31000101;

        // Both id and key must be non-empty; they then become the session handle and key used by
        // saveEncryptedCache.
        if (id == null || key == null || id.equals("") || key.equals("")) {
            return 31000901;
        }

        sessionId = id;
        secretKey = key;

        if (saveEncryptedCache()) {
            return 0;
        }

        // Returned both when nothing has an image yet and when saving throws.
        return 31000902;
    }

    /**
     * 生成上传数据
     */
    protected Object getUploadData() {
        int status = checkSignatureReady();

        if (status != 0)
            return null;

        // batchMode, set by addBatchSignature, decides which packet builder is used.
        if (batchMode)
            return GenUtil.getCoreMSPSUploadDataGram(context, configManager, memcache);
        else
            return GenUtil.getMSPSUploadDataGram(context, configManager, memcache);
    }

    /**
     * 获取加密后的用户签章数据
     * @param key 本地密钥
     *
     * @return 已加密并经Base64编码的数据
     */
    protected String getCacheData(String key) {
        if (!initialized) {
            AnySignLogger.w("getCacheDatas31000101");

            return null;
        }

        LocalSealStore.getInstance(context);

        AnySignMemcache memcache = this.memcache;
        ArrayList<SignatureObj> sigs = memcache.getSignatureObjs();
        ArrayList<CommentObj> comments = memcache.getCommentObjs();

        boolean sigImageNull = true, commentImageNull = true;

        if (!sigs.isEmpty()) {
            for (int i = 0; i < sigs.size(); i++) {
                if (sigs.get(i).Image != null) {
                    sigImageNull = false;
                    break;
                }
            }
        }

        if (!comments.isEmpty()) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).Image != null) {
                    commentImageNull = false;
                    break;
                }
            }
        }

        // Without a captured image on any signature or comment there is nothing to cache, so null
        // is returned.
        if (sigImageNull && commentImageNull) {
            AnySignLogger.w("getCacheDatas31000905");

            return null;
        }

        try {
            Gson gson = new Gson();
            String contentData;

            SignatureContainer container = new SignatureContainer();

            if (!sigs.isEmpty()) {
                for (int i = 0; i < sigs.size(); i++) {
                    container.addSignature(sigs.get(i));
                }
            }

            if (!comments.isEmpty()) {
                for (int i = 0; i < comments.size(); i++) {
                    container.addComment(comments.get(i));
                }
            }

            contentData = gson.toJson(container);

            byte[] dataBytes = EncryptEngine.bjcaEncrypt(contentData.getBytes(), key.getBytes());

            return Base64.encodeToString(dataBytes, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();

            AnySignLogger.w("getCacheDatas31000902");

            return null;
        }
    }

    /**
     * 开放接口:根据数据data的cid，删除该证据
     */
    public int removeData(int cid) {

        if (!initialized)
            return 31000101;

        ArrayList<DataObj> list = memcache.getDatas();
        // The data offset is added here, so this finds entries stored by setDataContent; entries
        // from addData match only if their Cid already includes the offset.
        cid += dataCidOffset;

        for (int i = 0, length = list.size(); i < length; i++) {
            if (list.get(i).Cid == cid) {
                // 删除找到的目标data
                list.remove(i);

                // 返回成功
                return 0;
            }
        }

        return 31000906;
    }

    /**
     * 从本地缓存恢复签名信息
     * @param id 存取数据时的句柄
     * @param key 本地密钥
     * @return 0表示恢复成功，否则为错误码
     */
    @Deprecated
    protected int restoreLegacyCache(String id, String key) {

        if (!initialized) {
            return 31000101;
        }
        if (id != null && key != null) {
            try {
                LocalSealStore store = LocalSealStore.getInstance(context);
                Gson gson = new Gson();

                // Stored entries come back as an array of byte arrays that are read in pairs.
                byte[][] sigPackages = store.read(id);

                if (sigPackages == null) {

                    return 31000903;
                }

                byte[] secretKey = key.getBytes();

                taggedSpans.clear();
                configManager.setBitmapBuffer(null);
                configManager.setHintSerial(null);

                SignatureContainer container = new SignatureContainer();

                // packages alternate between a type descriptor and its encrypted content
                for (int i = 0; i < sigPackages.length - 1; i += 2) {
                    int descIndex = ByteConverter.toInt(sigPackages[i]);
                    container = (SignatureContainer) gson.fromJson(new String(EncryptEngine.bjcaDecrypt(sigPackages[i + 1], secretKey)), DataObjDescripter.getClassFromDescription(descIndex));
                }

                // restore signature array

                if (!container.getSignatures().isEmpty()) {
                    ArrayList<SignatureObj> sigs = container.getSignatures();

                    for (int i = 0; i < sigs.size(); i++) {
                        // Unlike restoreFromCache, no customSignature is carried over; whole
                        // objects are replaced by position.
                        this.memcache.getSignatureObjs().set(i, sigs.get(i));
                    }
                }

                // restore comment array

                if (!container.getComments().isEmpty()) {

                    ArrayList<CommentObj> comments = container.getComments();

                    for (int i = 0; i < comments.size(); i++) {
                        this.memcache.getCommentObjs().set(i, comments.get(i));
                    }

                }

                // After a successful restore, id and key become the session used by later saves.
                sessionId = id;
                this.secretKey = key;

                initialized = true;

            } catch (Exception e) {
                e.printStackTrace();

                return 31000903;
            }

            return 0;

        } else {
            return 31000903;
        }
    }

    /**
     * 重置控件内部状态
     */
    protected void reset() {

        // Unlike release, this keeps initialized, batchMode and context, so the object stays
        // usable, but setSerial must be called again before checkSignatureReady can pass.
        serialSet = false;

        memcache.clearAll();
        taggedSpans.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
    }

    /**
     * 校验字符串的正确性
     * @param enStr 已加密的字符串
     *
     * @return 校验结果
     */
    @Deprecated
    protected boolean verifyKey(String enStr) {
        return LocalSealStore.getInstance(context).verify(enStr);
    }

    /**
     * 校验字符串的正确性
     * @param enStr 已加密的字符串
     *
     * @return 校验结果码
     */
    @Deprecated
    protected int checkLicense(String enStr) {
        if (!initialized)
            return 31000101;

        // The store's validate result is returned as the status code.
        return LocalSealStore.getInstance(context).validate(enStr, true, true);
    }

    /**
     * 获取签名弹窗操作的图片信息
     * @param cid 弹窗签名对应的cid
     * @return 图片
     */
    public Bitmap getSignatureImage(int cid) {
        if (!initialized)
            return null;

        Bitmap result = null;

        ArrayList<SignatureObj> signatureList = memcache.getSignatureObjs();

        cid += signatureCidOffset;

        for (SignatureObj s : signatureList) {
            if (s.Cid == cid) {
                // The in-memory Bitmap is preferred and returned as an immutable ARGB_8888 copy,
                // so callers cannot change the stored one. Otherwise the Base64 Image is decoded.
                // The result is null when neither exists or the cid is not found.
                if (s.signature == null) {
                    if (s.Image == null) {
                        return null;
                    } else {
                        byte[] b64 = Base64.decode(s.Image, Base64.NO_WRAP);
                        result = BitmapFactory.decodeByteArray(b64, 0, b64.length);
                    }
                } else {
                    result = s.signature.copy(Bitmap.Config.ARGB_8888, false);
                }

                break;
            }
        }

        return result;
    }

    /**
     * 销毁mAnySignCore参数时应调用此接口
     */
    protected void release() {
        // After this, every guarded method returns 31000101 or null until a new instance is built.
        initialized = false;
        serialSet = false;
        titleSpanValid = true;

        memcache.clearAll();
        taggedSpans.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);

        // The context reference is dropped before the config manager is recycled.
        context = null;

        if (configManager != null) {
            configManager.recycle();
        }
    }

    /**
     * 检验印章ID的正确性
     */
    @Deprecated
    protected int checkSerial(String serial) {
        if (!initialized)
            return 31000101;

        return LocalSealStore.getInstance(context).checkSerial(serial);
    }

    /**
     * 获取批注操作的图片信息
     * @param cid 批注对应的cid
     * @return 图片
     */
    public Bitmap getCommentImage(int cid) {
        if (!initialized)
            return null;

        Bitmap result = null;

        ArrayList<CommentObj> commentList = memcache.getCommentObjs();

        cid += commentCidOffset;

        for (CommentObj c : commentList) {
            if (c.Cid == cid) {
                // Same lookup as getSignatureImage, using the comment offset.
                if (c.signature == null) {
                    if (c.Image == null) {
                        return null;
                    } else {
                        byte[] b64 = Base64.decode(c.Image, Base64.NO_WRAP);
                        result = BitmapFactory.decodeByteArray(b64, 0, b64.length);
                    }
                } else {
                    result = c.signature.copy(Bitmap.Config.ARGB_8888, false);
                }

                break;
            }
        }

        return result;
    }

    /**
     * Returns the constant sdkVersion string.
     */
    protected String getSdkVersion() {
        return sdkVersion;
    }
}
