/*
 * Holds a process-wide singleton that runs one comment-signing session at a time. The expected
 * order is getInstance with the memcache, then setCommentId and setContext, then startSigning,
 * then getView. startSigning finds the comment whose Cid matches, builds a CommentView with its
 * root view, and attaches a CommentSignCallback. That callback reads and clears this object's
 * package fields (signSession, comment, signResult, resultListener and signBitmaps), so they form
 * the state shared between the two. reset drops the singleton so the next getInstance builds a new
 * manager.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

public class CommentSignManager {
    int commentId = -1;
    /**
     * Replaced on every getInstance call even when the instance exists, but the constructor reads
     * the result listener from it only once.
     */
    private static AnySignMemcache memcache;

    CommentView signSession;
    SparseArray<BJCAAnySignTaggedImageSpan[]> signBitmaps = new SparseArray<>();
    OnSignatureResultListener resultListener;
    CommentObj comment;
    SignResult signResult;
    private Context context;
    private View view;
    ConfigManager configManager;

    /**
     * volatile together with the double-checked lock below ensures at most one manager is created
     * across threads.
     */
    private static volatile CommentSignManager instance = null;

    public static CommentSignManager getInstance(final AnySignMemcache memcache) {
        CommentSignManager.memcache = memcache;
        if (instance == null) {
            synchronized (CommentSignManager.class) {
                if (instance == null) {
                    instance = new CommentSignManager();
                }
            }
        }
        return instance;
    }

    private CommentSignManager() {
        configManager = ConfigManager.getInstance(context);
        configManager.clearBuffer();
        resultListener = memcache.getResultListener();
    }

    public int startSigning() {
        // If no Cid matches, comment keeps its earlier value; when that is null, reading
        // mass_dlg_type throws inside the try and the failure is reported as a cancel.
        for (Signature obj : memcache.getCommentObjs()) {
            if (obj.Cid == commentId) {
                comment = (CommentObj) obj;
                break;
            }
        }
        // A fresh SignResult per start keeps camera evidence and result fields from leaking
        // between sessions.
        signResult = new SignResult();

        try {
            signSession = new CommentView(comment.mass_dlg_type, context, comment, null);
            signSession.buildLayout();
            view = CommentView.getRootView(comment.mass_dlg_type);
        } catch (Throwable throwable) {
            final String msg = throwable.getMessage();
            if (msg != null) {
                AnySignLogger.w_full(msg);
            }

            // An OutOfMemoryError is reported with code 31000404 and any other Throwable as a
            // cancel; no confirm listener is attached and 1 tells the activity to close.
            if (throwable instanceof OutOfMemoryError && resultListener != null) {
                signResult.signIndex = commentId - 300;
                signResult.signType = SignatureType.SIGN_TYPE_COMMENT;
                signResult.resultCode = 31000404;
                resultListener.onSignResult(signResult);
            } else if (resultListener != null) {
                resultListener.onCancel(commentId - 300, SignatureType.SIGN_TYPE_COMMENT);
            }
            return 1;
        }

        // The confirm listener is attached only after the view built without error.
        signSession.setOnConfirmListener(new CommentSignCallback(this));
        return 0;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getView() {
        return view;
    }

    public void reset() {
        // Only the fields below are cleared; signSession, signResult and resultListener remain on
        // this discarded object.
        instance = null;
        view = null;
        memcache = null;
        comment = null;
        commentId = -1;
        configManager = null;
        signBitmaps.clear();
    }
}
