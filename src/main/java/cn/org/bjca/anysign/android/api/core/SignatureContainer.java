/*
 * Gathers signature and comment objects in two lists and turns itself into JSON through GsonUtil,
 * with the lists written under the keys "a" and "b". Items keep the order in which they were
 * added. The getters return the live lists, so changes made through them show up in later
 * serialization.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SignatureContainer implements ISerializableObj {
    // JSON keys kept as serialized by the library
    @Expose
    @SerializedName("a")
    private ArrayList<SignatureObj> signatures;
    @Expose
    @SerializedName("b")
    private ArrayList<CommentObj> comments;

    /**
     * Both lists are created here so the add methods never meet null.
     */
    public SignatureContainer() {
        this.signatures = new ArrayList<SignatureObj>();
        this.comments = new ArrayList<CommentObj>();
    }

    protected ArrayList<SignatureObj> getSignatures() {
        return signatures;
    }

    public void addComment(CommentObj comment) {
        comments.add(comment);
    }

    public void addSignature(SignatureObj signatureObj) {
        signatures.add(signatureObj);
    }

    protected ArrayList<CommentObj> getComments() {
        return comments;
    }

    @Override
    public String getJsonStr() {
        GsonUtil gsonUtil = GsonUtil.getInstance();
        // The runtime class is passed, so a subclass is serialized as its own type.
        return gsonUtil.getJsonStr(this, this.getClass());
    }
}
