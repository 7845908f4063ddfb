/*
 * Builds one outgoing bridge frame from a service id, a command id and a body: an 11-byte header,
 * then the body, then two check bytes that the header computes from the body. The library calls
 * parse when sending, and the result is kept for getData.
 */
package com.norvitra.net.socket.entity;

import android.util.Log;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.norvitra.net.socket.header.DefaultBridgeHeader;

import java.nio.ByteBuffer;

public class BridgeData implements ISendable {
    
    private DefaultBridgeHeader head;
    private byte[] body;
    private byte[] cache;
    private byte serverId;
    private byte commandId;

    /**
     * body must not be null, since parse reads its length.
     */
    public BridgeData(byte serverId, byte commandId, byte[] body) {
        this.serverId = serverId;
        this.commandId = commandId;
        this.body = body;
    }

    public DefaultBridgeHeader getHead() {
        return head;
    }

    public byte[] getData() {
        return cache;
    }

    @Override
    public byte[] parse() {
        head = new DefaultBridgeHeader();
        // The length field is one byte holding 11 plus the body length, without the two check
        // bytes; a 4-byte body gives 15 here and a 17-byte frame.
        head.setLength((byte) (11 + body.length));//index 0
        head.setSeq((byte) 1);//index 1
        head.setPanId((short) -1);//index2,3
        head.setAes_mode((byte) 1);//index 4
        head.setServiceId(serverId);//index5
        head.setCommandId(commandId);//index 6
        head.setShortAddr((short) -1);//index7,8
        
        // header + body + 2 byte check code
        ByteBuffer bb = ByteBuffer.allocate(body.length + 11 + 2);
        bb.put(head.encode());
        bb.put(body);
        byte[] crcCode = head.validate(body);
        bb.put(crcCode[0]);
        bb.put(crcCode[1]);
        cache = bb.array();
        Log.d("test"," head:15"
                +" body:"+body.length
                +" cache:"+cache.length);
        return cache;
    }
}
