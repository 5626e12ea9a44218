package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.ISignatureAPI;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import java.util.List;

/**
 * A thin facade. Every method forwards to AnySignCore, and status codes are ints where 0 means
 * success.
 */
public class SignatureAPI implements ISignatureAPI {

    //success
    public static final int SUCCESS = 0;//ok to sign process

    //common errors
    public static final int ERROR_API_NOT_INITED = 31000101;//API没有被输出实例化对象或者已经调用SignatureAPI.finalizeAPI()方法

    //channel error
    public static final int ERROR_ILLEGAL_CHANNEL = 31000201;//不合法的渠道号
    public static final int ERROR_NULL_CHANNEL = 31000202;//给予的渠道号有null

    //business id 
    public static final int ERROR_NULL_BUSSINESSID = 31000301;//未设定的业务ID或业务ID无效
    public static final int ERROR_ORIGINAL_ALREADY_SET = 31000302;//原文已被设置

    //signature config error
    public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNER = 31000401;//SignAPIObj对象未设置signer

    public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE = 31000402; //SignAPIObj对象未设置signRule
    public static final int ERROR_DIALOG_IS_REPEAT_CALL = 31000403; //请不要重复调用显示签名的手写框
    public static final int ERROR_OUT_OF_MEMORY = 31000404; //OOM
    public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 31000405; //传入的签名索引错误
    public static final int ERROR_WRONG_SIGNINDEX = 31000406;
    public static final int ERROR_CAMERA_PERMISSIONDENIED = 31000407; //摄像头权限被禁止


    //add signature error
    public static final int ERROR_SIGNATURE_CONFIG_NULL_KWRULE = 31000408; //SignatureObj对象未设置关键字定位
    public static final int ERROR_SIGNATURE_CONFIG_NULL_XYZ = 31000409; //SignatureObj对象未设置签名X，Y，Width，Height值
    public static final int ERROR_SIGNATURE_CONFIG_NULL_CONFIG = 31000410; //SignatureObj对象未设置签名坐标值
    public static final int ERROR_SIGNATURE_title_WRONG_SPAN = 31000411; //title截取SPAN错误
    public static final int ERROR_SIGNATURE_MemCache_NULL = 31000412;
    public static final int ERROR_SIGNATURE_UNAME_FORMAT = 31000413; //签名人名称不合法
    public static final int ERROR_SIGNATURE_WRONG_WIDTHORHEIGHT = 31000414; //签名框的宽高不合法

    //evidence config
    public static final int ERROR_SIGNATURE_HAVE_CONTENT = 31000501; //证据必须在签名后才能增加或删除
    public static final int ERROR_ADD_EVIDENCE_NULL_CONTENT = 31000502; //Base64字符串为空
    public static final int ERROR_ADD_EVIDENCE_WRONG_TYPE = 31000503; //不合法的证据类型
    public static final int ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT = 31000504; //Hash证据为空

    //attach error
    public static final int ERROR_ADDPHOTO_WRONG_INDEX = 31000801;

    //batch signature
    public static final int ERROR_GENREQUEST_WRONG_CONFIG = 31000601;
    public static final int ERROR_GENREQUEST_NULL_SIGN = 31000602;


    //legacy cache...
    public static final int ERROR_SAVE_CACHEDATA_FAILURE = 31000905;
    public static final int ERROR_NO_DELE_CACHEDATA = 31000906;
    public static final int ERROR_READ_CACHEDATA_FAILURE = 31000903;
    public static final int ERROR_DELETE_CACHEDATA_FAILURE = 31000904;
    public static final int ERROR_BUFFERRECORD_FAILURE = 31000902;
    public static final int ERROR_BUFFERRECORD_NULL_PARAMETER = 31000901;
    public static final int ERROR_REPEATCLICK = 31000908; //不能重复点击
    public static final int ERROR_NO_PERMISSION_READ_PHONE_STATE = 31000909; //没有获取读取手机状态的权限
    public static final int ERROR_NO_ORIGIALCONTENTS = 31000907;

    public static final int ERROR_ILLEGAL_CACHET = 31000701;

    /**
     * Created once in the constructor and never replaced, so every call on this object uses the
     * same core state.
     */
    AnySignCore impl;

    //methods
    public SignatureAPI(Context ctx) {
        this.impl = new AnySignCore(ctx);
    }

    /**
     * 获取当前SignatureAPI SDK的版本号
     *
     * @return 返回版本号
     */
    @Override
    public String getAPIVersion() {
        return this.impl.getSdkVersion();
    }

    /**
     * 设置渠道号
     *
     * @param channel
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int setChannel(String channel) {
        return this.impl.setSerial(channel);
    }

    /**
     * 设置调用签名手写框的时候的回调监听
     *
     * @param listener 签名结果的回调监听
     */

    @Override
    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.impl.setResultListener(listener);
    }

    /**
     * 设置原文
     *
     * @param original
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int setOrigialContent(OriginalContent original) {
        return this.impl.addOriginalContent(original);
    }

    /**
     * 设置上次签名的栈缓存
     *
     * @param serialid
     * @param encrypted
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int setCacheDatas(String serialid, String encrypted) {
        return this.impl.restoreFromCache(encrypted, serialid);
    }

    /**
     * 获取当前的签名请求内容，用于上传到签名服务器
     *
     * @return :签名请求对象
     */

    @Override
    public Object genSignRequest() {
        return this.impl.getUploadData();
    }

    /**
     * 获取签名对象Image
     *
     * @param signIndex
     * @return :位图对象
     */

    public Bitmap getSignatureBitmap(int signIndex) {
        return this.impl.getSignatureImage(signIndex);
    }

    /**
     * 获取签名对象Comment
     *
     * @param signIndex
     * @return :位图对象
     */

    public Bitmap getCommentBitmap(int signIndex) {
        return this.impl.getCommentImage(signIndex);
    }

    /**
     * 获取栈缓存数据
     *
     * @param serialid
     * @return :string对象
     */

    @Override
    public String getCacheDatas(String serialid) {
        return this.impl.getCacheData(serialid);
    }

    /**
     * 增加单个签名对象的选项
     *
     * @param signObjx
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int addSignatureObj(SignatureObj signObjx) {
        return this.impl.addSignature(signObjx);
    }

    /**
     * 增加单个签章对象的选项
     *
     * @param cachetObj
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int addChachetObj(CachetObj cachetObj) {
        return this.impl.addCachet(cachetObj);
    }

    /**
     * 增加单个评论对象的选项
     *
     * @param commentObjx
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int addCommentObj(CommentObj commentObjx) {
        return this.impl.addComment(commentObjx);
    }

    /**
     * 增加单个批量签名对象的选项
     *
     * @param batchsignObjx
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    public int addBatchSignatureObj(BatchSignatureObj batchsignObjx) {
        return this.impl.addBatchSignature(batchsignObjx);
    }

    /**
     * 增加单个数据引用框的选项
     *
     * @param dataObjx
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    public int addDataObj(DataObj dataObjx) {
        return this.impl.addData(dataObjx);
    }

    /**
     * 获取批量签名上传数据的列表
     *
     * @param memcache
     * @return :上传数据的列表
     */

    public List<String> getBatchSignRequest(AnysignMemcacheR3 memcache) {
        return this.impl.getBatchUploadData(memcache);
    }

    /**
     * 显示签名操作界面
     *
     * @param signIndex : signIndex，对Signature或CommentObj对象的唯一标识
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int showSignatureDialog(int signIndex) {
        // signIndex must match the index of a Signature or CommentObj that was added earlier.
        return this.impl.openSignatureDialog(signIndex);
    }

    /**
     * @param signIndex
     * @param nightmodel       是否反色模式（黑色背景白色字）
     * @param useCustom        是否使用自定义手写面板（替换系统的）
     * @param nonThicknessMode 是否抹杀笔锋
     * @return
     */
    public int showSignatureDialog(int signIndex, boolean nightmodel, boolean useCustom,
                                   boolean nonThicknessMode) {
        return this.impl.openSignatureCapture(signIndex, nightmodel, useCustom, nonThicknessMode);
    }

    @Deprecated
    public void setContext(Context ctx) {
        this.impl.setContext(ctx);
    }

    /**
     * 显示评论操作界面
     *
     * @param signIndex : signIndex，对Signature或CommentObj对象的唯一标识
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int showCommentDialog(int signIndex) {
        return this.impl.openCommentActivity(signIndex);
    }

    /**
     * 释放API
     */

    @Override
    public void finalizeAPI() {
        this.impl.release();
    }

    /**
     * 释放签名图片和签名原文
     */

    @Override
    public void resetAPI() {
        this.impl.reset();
    }

    /**
     * 检查当前的签名对象是否可以生成签名请求
     *
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int isReadyToGen() {
        return this.impl.checkSignatureReady();
    }

    /**
     * 为签名对象增加证据（二进制body byte[]形式）
     *
     * @param index
     * @param eviIndex
     * @param body
     * @param dataType
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    @Deprecated
    public int addEvidence(int index, int eviIndex, byte[] body, DataType dataType) {
        // This older overload always records the evidence as OTHER_TYPES_OF_EVIDENCE.
        return this.impl.setSignatureFromBytes(index, eviIndex, body, BioType.OTHER_TYPES_OF_EVIDENCE, dataType);
    }

    /**
     * 为签名对象增加证据（二进制body byte[]形式）
     *
     * @param index    签名索引
     * @param eviIndex 证据索引
     * @param body     证据二进制流
     * @param bioType  生物特征的枚举值
     * @param dataType mime type
     * @return
     */
    @Override
    public int addEvidence(int index, int eviIndex, byte[] body, BioType bioType, DataType dataType) {
        return this.impl.setSignatureFromBytes(index, eviIndex, body, bioType, dataType);
    }

    /**
     * 为签名对象增加证据（hash string形式）
     *
     * @param index
     * @param eviIndex
     * @param stringHash
     * @param dataType
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    @Deprecated
    public int addEvidenceHash(int index, int eviIndex, String stringHash, DataType dataType) {
        // Passes a null bioType; for hash evidence the Signature layer then stores it as
        // OTHER_TYPES_OF_EVIDENCE.
        return this.impl.setSignatureFromText(index, eviIndex, stringHash, null, dataType);
    }

    /**
     * 为签名对象增加证据
     *
     * @param index
     * @param eviIndex
     * @param stringHash
     * @param bioType
     * @param dataType
     * @return :int错误状态码，0为正常，其他为错误代码
     */

    @Override
    public int addEvidenceHash(int index, int eviIndex, String stringHash, BioType bioType, DataType dataType) {
        return this.impl.setSignatureFromText(index, eviIndex, stringHash, bioType, dataType);
    }

    /**
     * 移除签名对象的证据
     *
     * @param index    签名index
     * @param eviIndex 证据index
     * @param dataType 证据类型
     * @return
     */
    public int deleteEvidenceIndex(int index, int eviIndex, DataType dataType) {
        // Removes evidence even though the core method name says it sets something. dataType
        // selects which evidence list is searched.
        return this.impl.setSignatureDataType(index, eviIndex, dataType);
    }

    /**
     * 增加图片附件
     *
     * @param index
     * @param image
     * @param dataType
     * @return : 0成功，其他失败
     */
    @Override
    public int addPicAttach(int index, byte[] image, DataType dataType) {
        return this.impl.setDataContent(index, image, dataType);
    }

    /**
     * 删除attach index
     *
     * @param attIndex
     */
    public int deleteData(int attIndex) {
        return this.impl.removeData(attIndex);
    }

    /**
     * 本地缓存存储
     *
     * @param serialid
     * @param encrypted
     * @return
     */
    @Override
    @Deprecated
    public int saveCacheDataWithSessionId(String serialid, String encrypted) {
        return this.impl.initCache(serialid, encrypted);
    }

    /**
     * 本地缓存读取
     *
     * @param userId
     * @param session
     * @return
     */
    @Override
    @Deprecated
    public int readCacheDataWithSessionId(String userId, String session) {
        return this.impl.restoreLegacyCache(userId, session);
    }

    /**
     * 本地缓存删除
     *
     * @param sessionId
     * @return
     */
    @Override
    @Deprecated
    public int deleteCacheDataWithSessionId(String sessionId) {
        // This deprecated delete method forwards to checkLicense and not to a cache delete.
        return this.impl.checkLicense(sessionId);
    }

    /**
     * 本地缓存删除
     *
     * @param subSessionId
     * @return
     */
    @Override
    @Deprecated
    public int deleteCacheDataWithSubSessionId(String subSessionId) {
        // This deprecated delete method forwards to checkSerial.
        return this.impl.checkSerial(subSessionId);
    }

    /**
     * 检查本地缓存
     *
     * @param sessionId
     * @return
     */
    @Override
    @Deprecated
    public boolean hasBufferedRecord(String sessionId) {
        // Forwards to verifyKey with the session id.
        return this.impl.verifyKey(sessionId);
    }

    /**
     * 开启OCR插件
     *
     * @param capture
     * @return
     */
    @Override
    public int startOCR(BJCAAnySignOCRCapture capture) {
        return this.impl.setOcrCapture(capture);
    }

}
