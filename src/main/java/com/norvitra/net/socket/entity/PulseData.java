/*
 * Builds the heartbeat frame: a 15-byte DefaultHeader with service 1 and command 3, followed by
 * the UTF-8 bytes of content. Because content is always empty, every pulse is the header alone
 * with length field 15. getHeader returns the header built by the last parse.
 */
package com.norvitra.net.socket.entity;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.norvitra.net.socket.header.DefaultHeader;
import com.norvitra.net.socket.header.Header;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class PulseData implements IPulseSendable {
    private String content = "";
    private Header header;

    public Header getHeader() {
        return header;
    }

    @Override
    public byte[] parse() {
        header = new DefaultHeader();
        byte[] body = content.getBytes(Charset.forName("utf-8"));
        header.setLength(body.length + 15);
        header.setServiceId((short) 1);
        header.setCommandId((short) 3);
        ByteBuffer bb = ByteBuffer.allocate(body.length + 15);
        bb.put(header.encode());
        bb.put(body);
        return bb.array();
    }
}
