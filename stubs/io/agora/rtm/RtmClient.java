// Stand-in for Agora RTM 1.x (io.agora.rtm): a messaging client with no service behind it; login and logout succeed locally.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Peer-to-peer messaging. No messaging service is reachable here: login (with a user id) and logout
 * succeed locally and report the connection state; messages from peers arrive only through
 * {@link #deliverPeerMessage}, which stands for the service pushing one. Callbacks run on the main
 * thread.
 */
public class RtmClient {

    /** Connection states given to onConnectionStateChanged. */
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    /** Reasons given to onConnectionStateChanged. */
    public static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    public static final int CONNECTION_CHANGE_REASON_LOGOUT = 8;
    /** Error code of a login without a user id. */
    public static final int LOGIN_ERR_INVALID_ARGUMENT = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * Here appId is ignored and any value, even null or empty, gives a client; the Agora SDK uses
     * it to tie the client to a project.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new RtmClient(listener);
    }

    /**
     * The token is ignored, so any value logs in; the Agora SDK sends it to the service to
     * authenticate the user.
     */
    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.trim().isEmpty()) {
                    if (callback != null) {
                        callback.onFailure(new ErrorInfo(LOGIN_ERR_INVALID_ARGUMENT, "invalid user id"));
                    }
                    return;
                }
                RtmClient.this.userId = userId;
                if (listener != null) {
                    listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean wasIn = userId != null;
                userId = null;
                if (wasIn && listener != null) {
                    listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGE_REASON_LOGOUT);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    /**
     * Stand-in only: hands {@code message} from {@code peerId} to the listener as the service would,
     * if this client is logged in. Returns whether it was delivered.
     */
    public boolean deliverPeerMessage(final RtmMessage message, final String peerId) {
        if (userId == null || listener == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageReceived(message, peerId);
            }
        });
        return true;
    }
}
