/*
 * Presets a BridgeHeader with flag 0x7F, depth 0 and the low byte of the next shared sequence
 * number; for example, 0x0105 gives 0x05.
 */
package com.norvitra.net.socket.header;

import com.norvitra.util.Logger;

public class DefaultBridgeHeader extends BridgeHeader {
    private Logger logger = Logger.getLogger(DefaultBridgeHeader.class);

    public DefaultBridgeHeader() {
        super();
        setFlag((byte) 0x7F);
        byte seqNo = (byte) SequenceNumberMaker.getInstance().make();
        setSeq(seqNo);
        setDepth((byte) 0);
    }
}
