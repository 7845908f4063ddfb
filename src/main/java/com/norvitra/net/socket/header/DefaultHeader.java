/*
 * Presets a Header with version 6, flag 0x1F, zero service, command and reserved, and the next
 * shared sequence number. Callers still set the length.
 */
package com.norvitra.net.socket.header;

import com.norvitra.util.Logger;

public class DefaultHeader extends Header {
    private Logger logger = Logger.getLogger(DefaultHeader.class);

    public DefaultHeader() {
        super();
        setVersion((short) 0x06);
        setFlag((byte) 0x1F);
        setServiceId((short) 0);
        setCommandId((short) 0);
        short seqNo = SequenceNumberMaker.getInstance().make();
        setSeqnum(seqNo);
        setReserved((short) 0);
    }
}
