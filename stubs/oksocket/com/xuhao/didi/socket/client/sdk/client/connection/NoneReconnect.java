// Replaces OkSocket's NoneReconnect (library not served). This replacement never reconnects by itself,
// so the setting only records the choice; SocketManager and WiFiBridgeManager reconnect on their own.
package com.xuhao.didi.socket.client.sdk.client.connection;

public class NoneReconnect {
}
