package cn.org.bjca.anysign.android.R3.api.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.BatchSignatureObj;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.R3.api.MediaObj;
import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.R3.api.SignatureObj;
import cn.org.bjca.anysign.android.R3.api.TemplateList;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;
import cn.org.bjca.anysign.plugins.FdRecorderStatusListener;

/**
 * Main entry point for building a signing session: templates, signature objects, evidence and
 * upload data.
 */
public interface SignatureAPIInterface {

	/**
	 * 以Activity环境来构建SignatureAPI的实例
	 * 
	 * @param activity
	 *	用户界面的activity，SignatureAPI以之为宿主
	 */
	public void setContext(Context activity);

	/**
	 * 设置对话框动画
	 * 
	 * @param id 动画资源id
	 */
	public void setDialogAnimation(int id);
	/**
	 * 
	 * 返回版本号，以供开发者在不同版本时进行区别处理。<br>
	 * 
	 * @return AnySign当前版本号。
	 */
	public String getAPIVersion();

	/**
	 * 添加template以供用户签名。<br>
	 * 
	 * @param templateType template类型
	 * @param contentUtf8 template内容
	 * @param template_serial template序列号
	 * @throws DataFormErrorException 数据格式错误，如空数据
	 * @throws WrongContextIdException template_type非法
	 * @throws RuntimeException 其他错误
	 */
	public int setTemplate(int templateType, byte[] contentUtf8, String template_serial)
			throws WrongContextIdException, DataFormErrorException, RuntimeException;

	/**
	 * 添加templates以供用户签名。<br>
	 * 
	 * @param templateType template类型
	 * @param contentUtf8 template内容
	 * @param template_businessId template业务号
	 * @param template_serial template序列号
	 * @throws DataFormErrorException 数据格式错误，如空数据
	 * @throws WrongContextIdException template_type非法
	 * @throws RuntimeException 其他错误
	 */
	public int setTemplate(int templateType, byte[] contentUtf8, String template_businessId, String template_serial)
			throws WrongContextIdException, DataFormErrorException, RuntimeException;

	/**
	 * 设置文件。<br>
	 * 
	 * @param templates Template清单，参考{@link TemplateList} 
	 * @return 
	 * @throws DataFormErrorException 传入TemplateList错误，如为null或空数据
	 * @throws RuntimeException 其他错误
	 */
	@Deprecated
	public int setTemplates(TemplateList templates) throws DataFormErrorException, RuntimeException;
	
	/**
	 * Deprecated with no documented behaviour.
	 */
	@Deprecated
	public void commit();

	/**
	 * 
	 * 获取符合TSA规范的字段信息<br>
	 * 
	 * @return status_jwls TSA报文定义的原始格式数据<br>
	 * @throws SignatureNotGeneratedException 签名未生成
	 * @throws ConfigNotFoundException Tss服务配置未找到
	 * @throws BadFormatException TssResponse错误
	 */
	public Object getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException, BadFormatException;

	/**
	 * 用户在不同适应场景下，需要设置SignatureObj，若当前SignatureObj对应的Cid，SignRule
	 * 已存在，仍需要动态调整印章大小，图片等，需调用此接口，修改ImageSize是为了给签名对话框动态加载显示;<br>
	 * 
	 * @param signatureObj 印章对象
	 * @throws RuntimeException 其他原因
	 */

	public int addSignatureObj(SignatureObj signatureObj) throws WrongContextIdException, BadFormatException, RuntimeException;
	
	/**
	 * 以Cid、SignRule及承诺内容添加SignatureObj;<br>
	 * 
	 * @param key Cid
	 * @param signRule 签名规则
	 * @param commitment 承诺内容
	 * @throws RuntimeException 其他原因
	 */

	public int addSignatureObj(int key, cn.org.bjca.anysign.android.R3.api.SignRule signRule, String commitment)
			throws WrongContextIdException, BadFormatException, RuntimeException;

	/**
	 * Adds a signature object whose title marks the span fromOffset..toOffset; see SignatureObj
	 * for how the span is padded.
	 */
	public int addSignatureObj(int key, cn.org.bjca.anysign.android.R3.api.SignRule signRule, String title,
			int fromOffset, int toOffset) throws WrongContextIdException, BadFormatException, RuntimeException;
	/**
	 * 
	 * 调用签名对话框的主接口，用户指定某个Cid进行签名<br>
	 * 
	 * @param cid DialogConfig.ConfigureList集合中的关键字
	 * @throws ConfigNotFoundException 配置未找到
	 * @throws BadFormatException templateList格式错误
	 * @throws DocumentNotSpecifiedException setOriginalDocument()方法未调用
	 * @throws WrongContextIdException 获取template是别错误
	 * @throws RuntimeException 其他错误
	 */ 
	public void showInputDialog(int cid)
			throws ConfigNotFoundException,  BadFormatException, ApiNotInitializedException,WrongContextIdException,DocumentNotSpecifiedException;

	/**
	 * Same as showInputDialog(int) with extra camera and face-detection options.
	 */
	public void showInputDialog(int cid,SignatureObj.Parameters parameters)
			throws ConfigNotFoundException,  BadFormatException, ApiNotInitializedException,WrongContextIdException,DocumentNotSpecifiedException;

	/**
	 * Returns the captured bitmap for the given signature id.
	 */
	public Bitmap getSignatureBitmap(int cid);

	/**
	 * 添加印章到签名对象当中<br>.
	 * @param chachetObj 印章对象.
	 */
	public void addChachetObj(CachetObj chachetObj);


	/**
	 * Deprecated along with setData and deleteData.
	 */
	@Deprecated
	public int addDataObj(DataObj dataObj)throws WrongContextIdException,RuntimeException;

	@Deprecated
	public void setData(int dataId,Object data)throws WrongContextIdException;

	@Deprecated
	public void deleteData(int dataId);

	/**
	 * 添加生物特征数据到签名对象
	 * @param contextId         签名对象id
	 * @param evidenceId        证据id
	 * @param recordType        生物特征类型
	 * @param recordData        生物特征数据
	 * @param privateEvidence   是否为私有证据
	 * @param voiceGender       声音性别
	 * @throws WrongContextIdException  contextId非法
	 */

	public int setEvidence(int contextId, int evidenceId, BioType recordType, byte[] recordData, boolean
			privateEvidence, int voiceGender) throws WrongContextIdException;
	/**
	 * Attachments keyed by integer id.
	 */
	public SparseArray<String> getAttachments();

	/**
	 * Three overloads take different listener types; the OnRecordStatusListener one is deprecated.
	 */
	public void setRecordStatusListener(RecordStatusListener listener);

	@Deprecated
	public void setRecordStatusListener(OnRecordStatusListener listener);

	public void setRecordStatusListener(FdRecorderStatusListener listener);

	/**
	 * Returns whether recording started.
	 */
	public boolean startMediaRecording(int recordType,boolean privateEvidence) throws BadFormatException, ApiNotInitializedException,WrongContextIdException;

	/**
	 * Stops the recording identified by index.
	 */
	public boolean stopMediaRecording(int index) throws BadFormatException, ApiNotInitializedException,
			WrongContextIdException;


	public boolean takePicture(int index) throws BadFormatException, WrongContextIdException, ApiNotInitializedException;

	/**
	 * Attaches a photo as evidence for the signature at signIndex.
	 */
	public boolean takePictureEvidence(int index, PhotoObj photoObj,int signIndex,BioType recordType,boolean privateData) throws BadFormatException, WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException;

	/**
	 * Releases the API's resources.
	 */
	public void finalizeAPI();

	public void addMediaObj(MediaObj mediaObj) throws WrongContextIdException, BadFormatException, RuntimeException;

	public void addPhotoObj(PhotoObj photoObj) throws WrongContextIdException, BadFormatException;

	/**
	 * Deprecated batch form of addSignatureObj.
	 */
	@Deprecated
	public int addBatchSignatureObj(BatchSignatureObj signatureObj) throws WrongContextIdException, BadFormatException, RuntimeException;

	/**
	 * 设置签名结果监听。<br>
	 * .
	 * @param listener OnSignatureResultListener.
	 * 
	 */
	public void setOnSignatureResultListener(OnSignatureResultListener listener);

	/**
	 * Removes the session stored for businessId; the WithSub variant also covers sub-sessions.
	 */
	public boolean deleteBusinessSession(String businessId);

	public boolean deleteBusinessSessionWithSub(String businessId);

	/**
	 * Reports whether records are buffered for businessId, which restoreBusiness can then reload.
	 */
	public boolean hasBufferedRecord(String businessId);

	public boolean restoreBusiness(String businessId,String sessionId);

	public boolean setBusinessSessionID(String businessId,String sessionId);

	/**
	 * Clears the current session state.
	 */
	public void reset();

	/**
	 * Reports whether enough data has been gathered to upload.
	 */
	public boolean isReadyToUpload();

}
