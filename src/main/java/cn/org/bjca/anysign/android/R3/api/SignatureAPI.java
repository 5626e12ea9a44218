/*
 * Public entry point whose every method forwards its arguments to one SignatureR3Core and hands
 * back that core's result unchanged. The core is the only state; the wrapper adds no checks,
 * catching or conversion, so every declared exception comes straight from the core. Several
 * methods are overloads that pick a different core method by argument count or type, and a few
 * take object types from other SDK packages rather than the classes of this package.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R3.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R3.api.Interface.SignatureAPIInterface;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.plugins.FdRecorderStatusListener;

/**
 * <p>
 * SignatureAPI将所有调用委托给SignatureR3Core
 * </p>
 * <br>
 * <p>
 * The following demonstrates the logical relationships between the different modules:
 * 以下代码示范了其调用关系：
 * </p>
 * <pre>
 * mySign = new SignatureAPI(context, "YOUR_APP_ID", "YOUR_APP_KEY");
 * mySign.showInputDialog(0); //see its documentation for details
 * mySign.setOnSignatureResultListener(...); //see its documentation for details
 * mySign.commit(); //see its documentation for details
 *
 * mySign.setContext(context); //set a default activity for later content editor dialog
 * mySign.reset();
 * </pre>
 *
 */

public class SignatureAPI implements SignatureAPIInterface{

    /**
     * Assigned only in the constructor and read by every method, so all calls on one instance
     * share the same signing session inside the core.
     */
    private SignatureR3Core R3Core;

    /**
     * <p>
     *     Construct a new SignatureAPI instance so that later operation can use it.
     * </p>
     *
     * @param context specifies the context to AnySign SDK
     * @param appId the application id
     * @param appKey the application key
     */
    public SignatureAPI(Context context, String appId, String appKey) {
        // The core is built once here and never replaced. Each SignatureAPI has its own core and
        // state. The core takes (appName, channel): the appId is the channel it checks and sets.
        this.R3Core = new SignatureR3Core(context, appKey, appId);
    }

    @Override
    public void showInputDialog(int scene) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException {
        // Single-argument form; the overload below also passes a Parameters object for the dialog
        // of the same scene.
        this.R3Core.showInputDialog(scene);
    }

    @Override
    public void showInputDialog(int scene, SignatureObj.Parameters parameters) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException {
        this.R3Core.showInputDialog(scene, parameters);
    }

    @Override
    public boolean startMediaRecording(int ownerCid, boolean overwrite) throws BadFormatException, ApiNotInitializedException, WrongContextIdException {
        // The owner cid ties the recording to an object added earlier; whether an existing
        // recording is replaced depends on the overwrite flag the core receives.
        return this.R3Core.startMediaRecording(ownerCid, overwrite);
    }

    @Override
    public boolean stopMediaRecording(int ownerCid) throws BadFormatException, ApiNotInitializedException, WrongContextIdException {
        return this.R3Core.stopMediaRecording(ownerCid);
    }

    @Override
    public boolean takePicture(int ownerCid) throws BadFormatException, WrongContextIdException, ApiNotInitializedException {
        return this.R3Core.takePicture(ownerCid);
    }

    @Override@Deprecated
    public boolean takePictureEvidence(int Cid,
                                       cn.org.bjca.anysign.android.api.plugin.PhotoObj photoObj,
                                       int type,
                                       BioType bioType,
                                       boolean overwrite) throws BadFormatException, WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException {
        // Deprecated path that takes the PhotoObj from the plugin package together with an
        // evidence type and BioType, and returns the core's boolean.
        return this.R3Core.takePictureEvidence(Cid, photoObj, type, bioType, overwrite);
    }

    @Override
    public Object getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException, BadFormatException {
        // Declared as Object, so the caller must cast the result to whatever type the core
        // actually builds.
        return this.R3Core.getUploadDataGram();
    }

    @Override
    public Bitmap getSignatureBitmap(int ownerCid) {
        // Looks up the signature image by the cid of its owning signature object; nothing here
        // checks the cid first.
        return this.R3Core.getSignatureBitmap(ownerCid);
    }

    @Override
    public SparseArray<String> getAttachments() {
        return this.R3Core.getAttachments();
    }

    @Override
    public boolean isReadyToUpload() {
        return this.R3Core.isReadyToUpload();
    }

    @Override
    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.R3Core.setOnSignatureResultListener(listener);
    }

    @Override
    public void setRecordStatusListener(RecordStatusListener listener) {
        // Three overloads differ only by listener interface, so a bare null argument will not
        // compile because the call is ambiguous; cast it to one of the listener types.
        this.R3Core.setRecordStatusListener(listener);
    }

    @Override
    public void setRecordStatusListener(OnRecordStatusListener listener) {
        this.R3Core.setRecordStatusListener(listener);
    }

    @Override
    public void setRecordStatusListener(FdRecorderStatusListener listener) {
        this.R3Core.setRecordStatusListener(listener);
    }

    @Override
    public void setDialogAnimation(int animStyleId) {
        this.R3Core.setDialogAnimation(animStyleId);
    }

    @Override
    public void setData(int cid, Object objTobeAdded) throws WrongContextIdException {
        this.R3Core.setData(cid, objTobeAdded);
    }

    @Override
    public int setEvidence(int ownerCid, int evidenceType, BioType evidenceTypeName, byte[] evidenceInZip, boolean overwrite, int index) throws WrongContextIdException {
        // Passes evidence already packed as zip bytes, with an index and overwrite flag, and
        // returns the core's int result.
        return this.R3Core.setEvidence(ownerCid, evidenceType, evidenceTypeName, evidenceInZip, overwrite, index);
    }

    @Override
    public int setTemplate(int Cid, byte[] templateContent, String templateName) throws WrongContextIdException, DataFormErrorException, RuntimeException {
        // Three-argument form without a template type; the four-argument overload below adds
        // templateType before templateName.
        return this.R3Core.setTemplate(Cid, templateContent, templateName);
    }

    @Override
    public int setTemplate(int ownerCid, byte[] templateContent, String templateType, String templateName) throws WrongContextIdException, DataFormErrorException, RuntimeException {
        return this.R3Core.setTemplate(ownerCid, templateContent, templateType, templateName);
    }

    @Override
    public int setTemplates(TemplateList templates) throws DataFormErrorException, RuntimeException {
        // Accepts a whole TemplateList at once instead of one template per owner cid.
        return this.R3Core.setTemplates(templates);
    }

    @Override
    public boolean setBusinessSessionID(String businessBillID, String businessType) {
        // Returns the core's boolean for the bill id and type; the restore and delete methods
        // below work on the same bill ids.
        return this.R3Core.setBusinessSessionID(businessBillID, businessType);
    }

    @Override
    public boolean restoreBusiness(String jsonString, String billID) {
        return this.R3Core.restoreBusiness(jsonString, billID);
    }

    @Override
    public boolean deleteBusinessSession(String businessBillID) {
        return this.R3Core.deleteBusinessSession(businessBillID);
    }

    @Override
    public boolean deleteBusinessSessionWithSub(String businessBillID) {
        // Differs from deleteBusinessSession only in which core method is called; as the name
        // suggests, the core may also remove related sub-sessions.
        return this.R3Core.deleteBusinessSessionWithSub(businessBillID);
    }

    @Override
    public int addSignatureObj(int contextId, SignRule rule, String title, int titleSpanFromOffset, int titleSpanToOffset) throws WrongContextIdException, BadFormatException, RuntimeException {
        // The first two overloads build a signature object in the core from a single SignRule plus
        // either a title with a span range or a commitment text; the third adds a ready-made
        // SignatureObj.
        return this.R3Core.addSignatureObj(contextId, rule, title, titleSpanFromOffset, titleSpanToOffset);
    }

    @Override
    public int addSignatureObj(int contextId, SignRule rule, String commitment) throws WrongContextIdException, BadFormatException, RuntimeException {
        return this.R3Core.addSignatureObj(contextId, rule, commitment);
    }

    @Override
    public int addSignatureObj(SignatureObj signatureObj) throws WrongContextIdException, BadFormatException, RuntimeException {
        return this.R3Core.addSignatureObj(signatureObj);
    }

    @Override
    public int addBatchSignatureObj(BatchSignatureObj batchSignatureObj) throws WrongContextIdException, BadFormatException, RuntimeException {
        // The BatchSignatureObj is expected to have already checked its rule list in its public
        // constructors before reaching the core.
        return this.R3Core.addBatchSignatureObj(batchSignatureObj);
    }

    @Override
    public int addDataObj(cn.org.bjca.anysign.android.api.core.DataObj dataObj) throws WrongContextIdException, RuntimeException {
        // Takes the DataObj from the api.core package, not the DataObj class in this package.
        return this.R3Core.addDataObj(dataObj);
    }

    @Override
    public void addMediaObj(MediaObj mediaObj) throws WrongContextIdException, BadFormatException, RuntimeException {
        this.R3Core.addMediaObj(mediaObj);
    }

    @Override
    public void addPhotoObj(cn.org.bjca.anysign.android.api.plugin.PhotoObj photoObj) throws WrongContextIdException, BadFormatException {
        // Takes the plugin-package PhotoObj, the same type that takePictureEvidence uses.
        this.R3Core.addPhotoObj(photoObj);
    }

    @Override
    public void addChachetObj(CachetObj cachetObj) {
        // Unlike the other add methods, this one declares no checked exceptions.
        this.R3Core.addChachetObj(cachetObj);
    }


    @Override
    public void reset() {
        // Only the core's reset runs; the core field itself stays the same object.
        this.R3Core.reset();
    }

    @Override
    public void commit() {
        this.R3Core.commit();
    }

    @Override
    public void setContext(Context context) {
        this.R3Core.setContext(context);
    }

    @Override
    public void deleteData(int cid) {
        this.R3Core.deleteData(cid);
    }

    @Override
    public boolean hasBufferedRecord(String recordName) {
        return this.R3Core.hasBufferedRecord(recordName);
    }

    @Override
    public void finalizeAPI() {
        // Forwards to the core like every other method; this instance keeps its core reference
        // afterwards.
        this.R3Core.finalizeAPI();
    }

    @Override
    public String getAPIVersion() {
        return this.R3Core.getAPIVersion();
    }


}
