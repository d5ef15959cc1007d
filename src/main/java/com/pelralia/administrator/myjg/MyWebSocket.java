package com.pelralia.administrator.myjg;

/**
 * Receives the data server's messages, one call per text message, on the socket's thread.
 */
public interface MyWebSocket {
    void callBack(String s);
}
