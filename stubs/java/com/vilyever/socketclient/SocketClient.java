// Stand-in for the vilyever SocketClient library, which no registry here serves. The screens
// keep a SocketClient field that nothing connects; this stand-in holds no connection.
package com.vilyever.socketclient;

public class SocketClient {
    public void disconnect() {
    }
}
