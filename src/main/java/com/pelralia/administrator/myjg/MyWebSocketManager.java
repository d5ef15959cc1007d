package com.pelralia.administrator.myjg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The one WebSocket link of the process to the data server named by R.string.websocket_url.
 */
public class MyWebSocketManager {
    private static MyWebSocketManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebSocketClient client;
    private MyWebSocket callback;
    private OnWebSocketListener listener;

    public interface OnWebSocketListener {
        void onWebSocketConnectListener();

        void onWebSocketCloseListener();
    }

    public static synchronized MyWebSocketManager getInstance() {
        if (instance == null) {
            instance = new MyWebSocketManager();
        }
        return instance;
    }

    public void setOnWebSocketListener(OnWebSocketListener listener) {
        this.listener = listener;
    }

    /**
     * Connects unless a socket is already open or opening; each text message then goes to
     * callBack.
     */
    public synchronized void connReceiveWebSocketData(Context context, MyWebSocket myWebSocket) {
        callback = myWebSocket;
        if (client != null && !client.isClosed()) {
            return;
        }
        client = new WebSocketClient(URI.create(context.getString(R.string.websocket_url))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onWebSocketConnectListener();
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                callback.callBack(message);
            }

            // An error is followed by onClose, which tells the listener unless a newer socket
            // has replaced this one.
            @Override
            public void onClose(int code, String reason, boolean remote) {
                WebSocketClient closed = this;
                mainHandler.post(() -> {
                    if (listener != null && (client == null || client == closed)) {
                        listener.onWebSocketCloseListener();
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                Log.e("TAG", "websocket: " + ex);
            }
        };
        client.connect();
    }

    /**
     * Asks the server for fresh data; it answers with its messages.
     */
    public synchronized void request(Context context) {
        if (client != null && client.isOpen()) {
            client.send("request");
        }
    }

    public synchronized void closeWebSocket() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
