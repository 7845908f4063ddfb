// Replaces OkSocket's OkSocketOptions (library not served): the settings SocketManager and WiFiBridgeManager
// change (reader protocol, pulse period and allowed lost pulses, reconnection), read by the connection manager.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

public class OkSocketOptions {
    /**
     * Null until setReaderProtocol is called, whereas OkSocket's options start with the library's
     * own length-header protocol; read() asks for it on every frame.
     */
    private IReaderProtocol readerProtocol;
    private long pulseFrequency = 5 * 1000;
    // Unanswered pulses allowed before the link is dropped; a negative count never drops it.
    private int pulseFeedLoseTimes = 5;
    /**
     * Defaults to NoneReconnect here, whereas OkSocket's options default to a reconnect manager
     * that redials after a drop.
     */
    private NoneReconnect reconnectionManager = new NoneReconnect();

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder() {
        }

        public Builder(OkSocketOptions from) {
            options.readerProtocol = from.readerProtocol;
            options.pulseFrequency = from.pulseFrequency;
            options.pulseFeedLoseTimes = from.pulseFeedLoseTimes;
            options.reconnectionManager = from.reconnectionManager;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setPulseFrequency(long millis) {
            options.pulseFrequency = millis;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int times) {
            options.pulseFeedLoseTimes = times;
            return this;
        }

        public Builder setReconnectionManager(NoneReconnect reconnectionManager) {
            options.reconnectionManager = reconnectionManager;
            return this;
        }

        public OkSocketOptions build() {
            OkSocketOptions built = new OkSocketOptions();
            built.readerProtocol = options.readerProtocol;
            built.pulseFrequency = options.pulseFrequency;
            built.pulseFeedLoseTimes = options.pulseFeedLoseTimes;
            built.reconnectionManager = options.reconnectionManager;
            return built;
        }
    }
}
