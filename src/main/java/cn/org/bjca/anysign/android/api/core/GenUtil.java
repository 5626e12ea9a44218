/*
 * Builds the encrypted JSON upload datagrams for seal signing and for single or batch signing, and
 * fills in handwriting-track metadata. Each datagram builder follows the same steps. It makes a
 * random session key and encrypts it with the server certificate's public key. It gathers
 * signatures, comments, data and cachets from the memcache into a form object. It encrypts that
 * form's UTF-8 JSON with the session key and stores it as Base64. Finally it adds a CRC32 digest
 * of the Base64 text. The builders reuse the memcache's signatures list as scratch space, clearing
 * and refilling it on each call.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.TemplateList;
import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.util.StringEncoder;
import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealAnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealDigest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealFormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.AnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Device;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.ExtInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.FormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.P10Data;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class GenUtil {
	/**
	 * Returns a new list with only the signatures whose Image is set, in their original order, so
	 * the caller's list is left unchanged.
	 */
	private static ArrayList<Signature> filterWithImage(ArrayList<Signature> signatures) {
		ArrayList<Signature> result = new ArrayList<Signature>();
		for (Signature signature : signatures) {
			if(signature.Image != null)
				result.add(signature);
		}
		return result;
	}

	/**
	 * Strips every character matched by the punctuation class, both ASCII and full-width forms,
	 * from str, removing each occurrence rather than only the first.
	 */
	public static String format(String str){
		String punctuation = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].·•<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
		return str.replaceAll(punctuation, "");
	}
	
	
	/**
	 * Key under which a self-generated device id is kept in system settings when the platform id
	 * is unavailable.
	 */
	private static String androidIdSettingKey = "anysign_Unique_identification_of_equipment";
	/**
	 * Returns the platform ANDROID_ID if there is one. Otherwise it returns a 15-digit id that was
	 * stored earlier, or it generates and stores a new one. If the new id cannot be stored, the
	 * result is null.
	 */
	public static String getAndroidId(Context ctx)
	{
		String result = null;
		result = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		if (result == null)  //普通取不到就自己获取
		{
			// 15 位数字超出 int 范围，按 long 保存
			long features_generated_id = Settings.System.getLong(
					ctx.getContentResolver(),
					androidIdSettingKey, 0);
			// A stored value of 0 is the getLong default and is treated as "nothing stored yet".
			if (features_generated_id != 0)
			{
				result = features_generated_id + "";
			}
			else
			{
				result = "";
				// Builds the id one random decimal digit (0–9) at a time, giving a 15-character
				// string such as 483920174650213.
				for (int i = 0; i < 15; i++)
				{
					int rand_int1 = (int) (Math.random() * 10);
					result += String.valueOf(rand_int1);
				}
				boolean success = Settings.System.putLong(ctx.getContentResolver(),
						androidIdSettingKey, Long.parseLong(result));
				if (!success)  // 如果保存失败，则使用保存前的值
				{
					result = null;
				}
			}

		}
		return result;
	}

	/**
	 * Builds the seal-sign (MSDS) datagram from the seal memcache. It returns the root JSON, or
	 * null if any step throws. It removes unusable entries from the memcache's own lists before
	 * packaging them.
	 */
	public static final String getMSDSUploadDataGram(Context context, ConfigManager configManager,
			AnySignSealMemcache memcache) {

		WSecXInterfaceImpl helper = CryptoHelper.getSecXInterface(context);
		SealAnySignRoot root = new SealAnySignRoot();
		SealFormInfo formInfo = new SealFormInfo();

		try {
			// 24 random bytes are passed through Base64Decode, and the decoded bytes become the
			// symmetric session key for EncData.
			byte[] seed = helper.genRandom(24);

			byte[] sessionKey = helper.Base64Decode(seed);
			String serverCert = configManager.getServerCert();

			root.PROModel = "MSDS";
			root.Version = Constants.SealSign_Version;
			// EncKey carries the session key encrypted with the server certificate, and EncCertSN
			// is the certificate info that getCertInfo returns for selector 2.
			root.EncKey = helper.RSAPubKeyEncrypt(sessionKey, serverCert);
			root.EncCertSN = helper.getCertInfo(serverCert, (byte) 2);

			formInfo.Channel = memcache.getSealId();
			formInfo.EncAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;


			formInfo.RawHash = memcache.getSealOriginal().hashBase64;
			formInfo.Original = memcache.getSealOriginal();

			ArrayList<SealSignObj> sealSignArray = memcache.getSealSignObjs();
			// The loop walks a shallow clone so entries can be removed from the live list without
			// a ConcurrentModificationException.
			ArrayList<SealSignObj> tempSign = (ArrayList<SealSignObj>) sealSignArray.clone();
			for(SealSignObj signObj : tempSign){
				if(signObj.Content != null
						&& !signObj.Content.equals("")){
					// 当签名不为空的时候，对批注进行过滤
					ArrayList<SealCommentObj> remarkArray = signObj.RemarkArray;
					// Comments are also removed from a clone's view, so the signature object's
					// RemarkArray itself loses its empty comments.
					ArrayList<SealCommentObj> tempComment = (ArrayList<SealCommentObj>) remarkArray.clone();
					for(SealCommentObj commentObj : tempComment){
						if(commentObj.Content == null
								|| commentObj.Content.equals(""))
							remarkArray.remove(commentObj);
					}
				}else{
					// 当签名为空的时候，直接删除这个签名，不进行上传
					sealSignArray.remove(signObj);
				}
			}

			// This re-reads the same memcache list that was just filtered, so only signatures with
			// content are uploaded.
			formInfo.USignArray = memcache.getSealSignObjs();

			root.EncData = Base64.encodeToString(
					CryptoHelper.encrypt(formInfo.getJsonStr()
							.getBytes("UTF-8"), sessionKey),
					Base64.NO_WRAP);

			SealDigest digest = new SealDigest();

			digest.Alg = "CRC32";
			// The CRC32 is computed over the Base64 text of EncData, not over the raw ciphertext.
			digest.Value = CryptoHelper.crc32(root.EncData.getBytes());
			root.Digest = digest;

			return root.getJsonStr();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取文件缓存路径
	 */
	public static String getCachePath(Context context) {
		// Prefers the external cache directory when external storage is mounted or built in, and
		// falls back to the internal cache directory otherwise.
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}
	
/**
 * Produces one datagram per sign rule in the R3 memcache, each tied to the contract template at
 * the same index. All datagrams share one session key. If a template is missing, the whole call
 * returns null and datagrams already built are discarded. Any exception also gives null.
 */
public static final List<String> getBatchUploadDataGram(Context context,
													  AnysignMemcacheR3 anysignMemcacheR3, ConfigManager configManager,
													  AnySignMemcache anySignMemcache) {
		List<String> mSignDataList = new ArrayList<String>();
		try {
			WSecXInterfaceImpl helper = CryptoHelper.getSecXInterface(context);
			byte[] seed = helper.genRandom(24); //生成24字节的随机数

			byte[] sessionKey = helper.Base64Decode(seed); //base64解码生成会话密钥
			String serverCert = configManager.getServerCert(); 

			// The loop count comes from the rule list, so the template list must have at least as
			// many entries.
			int len = anysignMemcacheR3.getmSignRules().size();
			List<SignRule> SignRulelist = anysignMemcacheR3.getmSignRules();

			// 循环批量msps组织数据
			for (int i = 0; i < len; i++) {
				AnySignRoot root = new AnySignRoot();  //组织上传报文格式类
				FormInfo formInfo = new FormInfo();
				
				root.Version = "4.7"; //当前支持4.7版本

				// RSA encryption of the same session key is repeated for each datagram.
				root.EncKey = helper.RSAPubKeyEncrypt(sessionKey, serverCert); //服务器证书公钥RSA加密上面base64产生的session key
				root.EncCertSN = helper.getCertInfo(serverCert, (byte) 2);
				
				formInfo.WONo = anysignMemcacheR3.getTemplateLists()
				.getTemplateAt(i).getContentName();
				formInfo.WOHash = CryptoHelper.hash(anysignMemcacheR3
						.getTemplateLists().getTemplateAt(i).getContentName()
						.getBytes()); // 合同名称的HASH值

				formInfo.Channel = anySignMemcache.getSignerId(); //渠道编号

				// The shared signatures list is cleared so each datagram holds only this
				// iteration's signatures and comments.
				anySignMemcache.getSignatures().clear();
				
				// 用户的签名及签名规则，一一对应
				List<SignatureObj> signatureList = anySignMemcache.getSignatureObjs();
								
				List<CommentObj> commentList = anySignMemcache.getCommentObjs();
				
				// For example, an R3 cid of 5 matches the signature with Cid 205. Only the first
				// match receives rule i, and it keeps the last assigned rule after the method
				// returns.
				int cid = 200 + anysignMemcacheR3.getCid();  //获取签名组件的cid
				for (int m = 0; m < signatureList.size(); m++) {
					if (signatureList.get(m).Cid == cid) {
						signatureList.get(m).SignRule = SignRulelist.get(i);
						break;
					}
				}
				for (int k = 0; k < signatureList.size(); k++) {
					anySignMemcache.getSignatures().add(signatureList.get(k));
				}
				
				for (int j = 0; j < commentList.size(); j++) {
					anySignMemcache.getSignatures().add(commentList.get(j));
				}
							
				formInfo.USignArray = filterWithImage(anySignMemcache.getSignatures());
				ArrayList<DataObj> datas = anySignMemcache.getDatas();
				
				// The data list is copied so that appending this template's DataObj does not add
				// it to the memcache's list. Each datagram gets the shared data plus exactly one
				// contract entry.
				ArrayList<DataObj> datas1 = new ArrayList<>();
				for (int j = 0; j < datas.size(); j++) {
					datas1.add(datas.get(j));
				}
				
				int idx = i;

				TemplateList templatelist = anysignMemcacheR3.getTemplateLists();

				if (idx >= templatelist.getSize()) { //避免越界
					return null;
				}

				OriginalContent origin = templatelist.getTemplateAt(idx); //获取指定合同模板的合同页内容
			
				if (origin == null) {
					return null;
				}

				DataObj data = new DataObj();

				data.Cid = origin.Cid;
				data.Data = origin.Data;
				data.OwnerCid = origin.OwnerCid;
				data.PDFCrdRule = origin.PDFCrdRule;
				datas1.add(data);
				
				formInfo.DataArray = datas1;
				formInfo.CachetArray = anySignMemcache.getCachets();

				ExtInfo extInfo = new ExtInfo();  //扩展数据
				formInfo.ExtInfo = extInfo;
										
				// IsUnit is set only when there is at least one cachet; otherwise it keeps the
				// FormInfo default.
				if(anySignMemcache.getCachets() != null && anySignMemcache.
						getCachets().size() > 0)
					formInfo.IsUnit = true;
				
				root.EncData = Base64.encodeToString(
						CryptoHelper.encrypt(formInfo.getJsonStr()
								.getBytes("UTF-8"), sessionKey),
						Base64.NO_WRAP);  //formInfo的json用sessionkey加密后base64编码

				Digest digest = new Digest();

				digest.Alg = "CRC32";
				digest.Value = CryptoHelper
						.crc32(root.EncData.getBytes());
				root.Digest = digest;

				mSignDataList.add(root.getJsonStr()); //将root中内容转化为json
			}

			return mSignDataList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Produces one datagram per rule of the first signature object, which must be a
	 * BatchSignatureObj. An empty list or a different first type throws, is caught, and gives
	 * null. Unlike the R3 batch, every signature is given rule i.
	 */
	public static final List<String> getCoreMSPSUploadDataGram(Context context,
													  ConfigManager configManager,
													  AnySignMemcache anySignMemcache) {
		List<String> mSignDataList = new ArrayList<String>();
		try {
			WSecXInterfaceImpl helper = CryptoHelper.getSecXInterface(context);
			byte[] seed = helper.genRandom(24); //生成24字节的随机数

			byte[] sessionKey = helper.Base64Decode(seed); //base64解码生成会话密钥
			String serverCert = configManager.getServerCert();

			BatchSignatureObj batchSignatureObj = (BatchSignatureObj)anySignMemcache.getSignatureObjs().get(0);
			int len = batchSignatureObj.getSignRules().size();


			// 循环批量msps组织数据
			for (int i = 0; i < len; i++) {
				AnySignRoot root = new AnySignRoot();  //组织上传报文格式类
				FormInfo formInfo = new FormInfo();

				root.Version = "4.7"; //当前支持4.7版本
				root.EncKey = helper.RSAPubKeyEncrypt(sessionKey, serverCert); //服务器证书公钥RSA加密上面base64产生的session key
				root.EncCertSN = helper.getCertInfo(serverCert, (byte) 2);

				// WONo and WOHash come from the signer certificate string, so every datagram in
				// the batch carries the same values.
				formInfo.WONo = anySignMemcache.getSignerCert();
				formInfo.WOHash = CryptoHelper.hash(anySignMemcache.getSignerCert()
						.getBytes());

				formInfo.Channel = anySignMemcache.getSignerId(); //渠道编号

				anySignMemcache.getSignatures().clear();

				// 用户的签名及签名规则，一一对应
				List<SignatureObj> signatureList = anySignMemcache.getSignatureObjs();
				for (int m = 0; m < signatureList.size(); m++) {
					SignatureObj signatureObj = signatureList.get(m);
					// Rule i overwrites SignRule on each shared signature object, so after the
					// loop they all hold the last rule.
					signatureObj.SignRule = (SignRule) batchSignatureObj.getSignRules().get(i);
					anySignMemcache.getSignatures().add(signatureObj);
				}

				List<CommentObj> commentList = anySignMemcache.getCommentObjs();

				for (int j = 0; j < commentList.size(); j++) {
					anySignMemcache.getSignatures().add(commentList.get(j));
				}

				formInfo.USignArray = filterWithImage(anySignMemcache.getSignatures());
				// DataArray refers to the memcache's data list directly, with no per-datagram
				// contract entry added.
				formInfo.DataArray = anySignMemcache.getDatas();
				formInfo.CachetArray = anySignMemcache.getCachets();

				ExtInfo extInfo = new ExtInfo();  //扩展数据
				formInfo.ExtInfo = extInfo;

				if(anySignMemcache.getCachets() != null && anySignMemcache.
						getCachets().size() > 0)
					formInfo.IsUnit = true;

				root.EncData = Base64.encodeToString(
						CryptoHelper.encrypt(formInfo.getJsonStr()
								.getBytes("UTF-8"), sessionKey),
						Base64.NO_WRAP);  //formInfo的json用sessionkey加密后base64编码

				Digest digest = new Digest();

				digest.Alg = "CRC32";
				digest.Value = CryptoHelper
						.crc32(root.EncData.getBytes());
				root.Digest = digest;

				mSignDataList.add(root.getJsonStr()); //将root中内容转化为json
			}

			return mSignDataList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	
	/**
	 * Builds one datagram from all signatures and comments in the memcache and returns its JSON,
	 * or null if a step inside the try fails. An exception from getSecXInterface, which runs
	 * before the try, reaches the caller.
	 */
	public static final String getMSPSUploadDataGram(Context context,
			ConfigManager configManager, AnySignMemcache anySignMemcache) {
		String mSignData = null;
		WSecXInterfaceImpl helper = CryptoHelper.getSecXInterface(context);
		AnySignRoot root = new AnySignRoot();
		FormInfo formInfo = new FormInfo();
		
		try {
			byte[] seed = helper.genRandom(24); //生成24字节的随机数

			byte[] sessionKey = helper.Base64Decode(seed); //base64解码生成会话密钥
			String serverCert = configManager.getServerCert();
			
			root.Version = "4.7"; //当前支持4.7版本

			root.EncKey = helper.RSAPubKeyEncrypt(sessionKey, serverCert); //服务器证书公钥RSA加密上面base64产生的session key
			root.EncCertSN = helper.getCertInfo(serverCert, (byte) 2);
			
			formInfo.WONo = anySignMemcache.getSignerCert();
			formInfo.WOHash = CryptoHelper.hash(
					anySignMemcache.getSignerCert().getBytes());
			
			formInfo.Channel = anySignMemcache.getSignerId(); //渠道编号
			
			// Clearing first keeps repeated calls from adding the same signatures twice.
			anySignMemcache.getSignatures().clear();
			List<SignatureObj> signatureList = anySignMemcache.getSignatureObjs();
			for (int k = 0; k < signatureList.size(); k++) {
				anySignMemcache.getSignatures().add(signatureList.get(k));
			}
			
			List<CommentObj> commentList = anySignMemcache.getCommentObjs();
			
			for (int j = 0; j < commentList.size(); j++) {
				anySignMemcache.getSignatures().add(commentList.get(j));
			}
			
			formInfo.USignArray = filterWithImage(anySignMemcache.getSignatures());
			formInfo.DataArray = anySignMemcache.getDatas();
			formInfo.CachetArray = anySignMemcache.getCachets();

			ExtInfo extInfo = new ExtInfo();
			formInfo.ExtInfo = extInfo;
								
			if(anySignMemcache.getCachets() != null && anySignMemcache.
					getCachets().size() > 0)
				formInfo.IsUnit = true;
			
			root.EncData = Base64.encodeToString(
					CryptoHelper.encrypt(formInfo.getJsonStr()
							.getBytes("UTF-8"), sessionKey),
					Base64.NO_WRAP);  //formInfo的json用sessionkey加密后base64编码

			Digest digest = new Digest();

			digest.Alg = "CRC32";
			digest.Value = CryptoHelper.crc32(root.EncData.getBytes());
			root.Digest = digest;
			
			mSignData = root.getJsonStr(); //将root中内容转化为json

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mSignData;
	}

	/**
	 * Returns a new PlainData holding the signer's id fields and a Script that describes one
	 * handwriting track. The track text is encoded with StringEncoder, and the device values are
	 * fixed.
	 */
	public static final PlainData getEncodedTrackInfo(Context context, Signer signer,
			int point_color, String pointTrack, int point_count,
			int ref_width, int ref_height) {
		PlainData plainData = new PlainData();

		P10Data p10Data = new P10Data();
		plainData.P10Data = p10Data;

		CertOID certOID = new CertOID();
		plainData.CertOID = certOID;

		BioFeature biofeature = new BioFeature();
		plainData.CertOID.BioFeature = biofeature;

		plainData.CertOID.IDNumber = signer.IDNumber;
		plainData.CertOID.IDType = signer.IDType;

		if (plainData.CertOID.BioFeature.Script == null)
			plainData.CertOID.BioFeature.Script = new Script();

		// 笔迹
		plainData.CertOID.BioFeature.Script.Color = Integer
				.toString(point_color & 0x00FFFFFF);
		plainData.CertOID.BioFeature.Script.Data = StringEncoder
				.encode(pointTrack);
		plainData.CertOID.BioFeature.Script.Count = String
				.valueOf(point_count);

		plainData.CertOID.BioFeature.Script.Device = new Device();

		plainData.CertOID.BioFeature.Script.Device.Width = 99999;
		plainData.CertOID.BioFeature.Script.Device.Height = 99999;
		// getAndroidId is called again for ClientOS below; once a generated id has been stored,
		// both calls read the same value.
		plainData.CertOID.BioFeature.Script.Device.DeviceID = getAndroidId(
				context);
		plainData.CertOID.BioFeature.Script.Device.DeviceName = "ANDROID_PAD_"
				+ Build.MODEL;
		plainData.CertOID.BioFeature.Script.Device.DriverVer = "Android_miniCoreV2.5.4";
		plainData.CertOID.BioFeature.Script.Device.PressMax = "1024";
		plainData.CertOID.BioFeature.Script.Device.SampleRate = "1024";
		plainData.CertOID.BioFeature.Script.RefHeight = ref_height;
		plainData.CertOID.BioFeature.Script.RefWidth = ref_width;

		plainData.CertOID.ClientOS.DeviceID = getAndroidId(
				context);

		return plainData;
	}
	
	/**
	 * Same fields as getEncodedTrackInfo, but written into an existing PlainData. Only the missing
	 * P10Data, CertOID, BioFeature and Script parts are created, while Device is always replaced.
	 */
	public static final void setEncodedTrackInfo(Context context, Signer signer,
			PlainData plainData, int point_color, String pointTrack,
			int point_count, int ref_width, int ref_height) {
		if (plainData.P10Data == null)
			plainData.P10Data = new P10Data();

		if (plainData.CertOID == null)
			plainData.CertOID = new CertOID();
		
		plainData.CertOID.IDNumber = signer.IDNumber;
		plainData.CertOID.IDType = signer.IDType;
		
		if (plainData.CertOID.BioFeature == null)
			plainData.CertOID.BioFeature = new BioFeature();
		
		// An existing Script is kept, so any of its fields not set below keep their earlier
		// values.
		if (plainData.CertOID.BioFeature.Script == null)
			plainData.CertOID.BioFeature.Script = new Script();
		
		// 笔迹
		plainData.CertOID.BioFeature.Script.Color = Integer
				.toString(point_color & 0x00FFFFFF);
		plainData.CertOID.BioFeature.Script.Data = StringEncoder
				.encode(pointTrack);
		plainData.CertOID.BioFeature.Script.Count = String
				.valueOf(point_count);

		plainData.CertOID.BioFeature.Script.Device = new Device();

		plainData.CertOID.BioFeature.Script.Device.Width = 99999;
		plainData.CertOID.BioFeature.Script.Device.Height = 99999;
		plainData.CertOID.BioFeature.Script.Device.DeviceID = getAndroidId(
				context);
		plainData.CertOID.BioFeature.Script.Device.DeviceName = "ANDROID_PAD_"
				+ Build.MODEL;
		plainData.CertOID.BioFeature.Script.Device.DriverVer = "Android_miniCoreV2.5.4";
		plainData.CertOID.BioFeature.Script.Device.PressMax = "1024";
		plainData.CertOID.BioFeature.Script.Device.SampleRate = "1024";

		plainData.CertOID.BioFeature.Script.RefHeight = ref_height;
		plainData.CertOID.BioFeature.Script.RefWidth = ref_width;
		
		plainData.CertOID.ClientOS.DeviceID = getAndroidId(
				context);
	}
	
}
