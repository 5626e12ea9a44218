/*
 * Holds one handwritten comment tied to a signature by signIndex and commentIndex, along with pen
 * and board settings for capturing it. A captured Bitmap is turned into Base64 PNG text in Content
 * by compressSignature, and getContentBytes decodes it back. Fields marked @Expose are the ones
 * Gson writes when it is set to honour that annotation.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SealCommentObj {
    
    @Expose
    protected String Content;
    
    @Expose
    protected String Format;
    
    public int lines = 2;
    protected CommentInputType mass_dlg_type = CommentInputType.WhiteBoard;
    
    protected boolean isSeal = true;
    
    protected Bitmap signature = null;
    
    public int penColor = Color.BLACK;
    public int penSize = 6;
    
    public float
    /** 手写签批区域宽度，当手写签批方式为白板类型时有效，单位 dp */
    single_width = -1;
    public float
    /** 手写签批区域高度，当手写签批方式为白板类型时有效，单位 dp */
    single_height = -1;
    
    public boolean nessesary = true;

    /**
     * Transient, so Java serialization skips this custom input handler.
     */
    public transient ISingleInputApi customSignature;
    
    @Expose
    public int commentIndex = -1;
    
    @Expose
    public int signIndex;
    
    private static final int DEFAULT_SIZE = 2;


    public SealCommentObj(int signIndex,int commentIndex){
        this.signIndex = signIndex;
        this.commentIndex = commentIndex;
    }
    
    /**
     * The bitmap is recycled and nulled after encoding, so the conversion runs once and any later
     * call returns at the first check. Format is set before Content here.
     */
    protected void compressSignature() {
        if(null == signature) return;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            signature.recycle();
            signature = null;
            Format = "image/png";
            Content = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            baos.close();
        }catch (IOException ioe){
            ioe.printStackTrace();
        }
    }
    
    /**
     * Returns null until compressSignature has filled Content; otherwise it returns the decoded
     * PNG bytes.
     */
    protected byte[] getContentBytes(){
        if(null == Content) return null;
        return Base64.decode(Content, Base64.NO_WRAP);
    }
}
