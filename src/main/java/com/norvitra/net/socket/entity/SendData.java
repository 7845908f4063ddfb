/*
 * Builds a frame in the 15-byte DefaultHeader format: the header carries the total length, the
 * service id and the command id, and the content bytes follow it. A null content is stored as an
 * empty string, giving a header-only frame of length 15.
 */
package com.norvitra.net.socket.entity;

import android.util.Log;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.norvitra.net.socket.header.DefaultHeader;
import com.norvitra.net.socket.header.Header;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class SendData implements ISendable {
    private String content = "";
    private Header head;
    private byte[] cache;
    private int commandId,serverId;

    public SendData(int serverId,int commandId,String content) {
        this.serverId = serverId;
        this.commandId = commandId;
        if (content != null) {
            this.content = content;
        }
    }

    public Header getHead() {
        return head;
    }

    public byte[] getData() {
        return cache;
    }

    @Override
    public byte[] parse() {
        head = new DefaultHeader();
        // Content is encoded with the platform default charset, so the byte count rather than the
        // character count sets the length; "abc" gives 3 body bytes and a length field of 18.
        byte[] body = content.getBytes(Charset.defaultCharset());
        head.setLength(body.length + 15);//index 0～3
        head.setServiceId((short) serverId);//index6，7
        head.setCommandId((short) commandId);//index8，9
        ByteBuffer bb = ByteBuffer.allocate(body.length + 15);
        bb.put(head.encode());
        bb.put(body);
        cache = bb.array();
        Log.d("sendData", "\nhead："+head+"\nbody："+content+
                "\nheadLength:15"
                +"\nbodyLength:"+body.length
                +"\ntotalLength:"+cache.length);
        return cache;
    }
}
