/*
 * Builds and parses an 11-byte header. encode writes nine fields in a fixed order, in ByteBuffer's
 * default big-endian byte order, and decode reads them back in the same order into this instance.
 * validate packs every field except flag, appends a body, and hands the whole array to CRCUtil for
 * a CRC16. The fields are the only state, and all three methods share it, so a header filled by
 * setters or by decode can be encoded or checked without further setup.
 */
package com.norvitra.net.socket.header;

import com.norvitra.util.CRCUtil;
import com.norvitra.util.Logger;

import java.nio.ByteBuffer;

public class BridgeHeader {

    /**
     * Used only by decode, for its debug dump of the fields and for logging a read error.
     */
    private Logger logger = Logger.getLogger(BridgeHeader.class);
    /**
     * Every field starts at zero until it is set or decoded. Java bytes are signed, so a wire
     * value such as 0xC8 reads back and logs as -56.
     */
    private byte flag = 0;
    private byte length = 0;
    private byte seq = 0;
    private short panId = 0;
    private byte aes_mode = 0;
    private byte serviceId = 0;
    private byte commandId = 0;
    private short shortAddr = 0;
    private byte depth = 0;

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public byte getLength() {
        return length;
    }

    public void setLength(byte length) {
        this.length = length;
    }

    public byte getSeq() {
        return seq;
    }

    public void setSeq(byte seq) {
        this.seq = seq;
    }

    public short getPanId() {
        return panId;
    }

    public void setPanId(short panId) {
        this.panId = panId;
    }

    public byte getAes_mode() {
        return aes_mode;
    }

    public void setAes_mode(byte aes_mode) {
        this.aes_mode = aes_mode;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public short getShortAddr() {
        return shortAddr;
    }

    public void setShortAddr(short shortAddr) {
        this.shortAddr = shortAddr;
    }

    public byte getDepth() {
        return depth;
    }

    public void setDepth(byte depth) {
        this.depth = depth;
    }

    public byte[] encode() {
        // The size is 11 = 1+1+1+2+1+1+1+2+1. It must change together with the field order here,
        // in validate and in decode.
        ByteBuffer db = ByteBuffer.allocate(11);
        db.put(flag);
        db.put(length);
        db.put(seq);
        db.putShort(panId);
        db.put(aes_mode);
        db.put(serviceId);
        db.put(commandId);
        db.putShort(shortAddr);
        db.put(depth);
        return db.array();
    }

    public byte[] validate(byte[] body) {
        //CRC16的是如下数据的CRC16
        ByteBuffer db = ByteBuffer.allocate(body.length + 10);
        db.put(length);
        db.put(seq);
        db.putShort(panId);
        db.put(aes_mode);
        db.put(serviceId);
        db.put(commandId);
        db.putShort(shortAddr);
        db.put(depth);
        db.put(body);
        byte crc[] = db.array();
        // The whole array is passed with its full length, so every packed byte enters the
        // checksum. The method returns whatever array CRCUtil produces.
        crc = CRCUtil.getCRC16AllBytes(crc, crc.length);
        return crc;
    }

    public BridgeHeader decode(byte[] receive) {
        // wrap reads from index 0 of receive, so the header must start the array. Bytes past the
        // eleventh are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(receive);
        if (buffer == null) {
            return this;
        }
        // An array shorter than 11 bytes makes a get throw. The exception is only logged, so
        // fields read before it hold new values and the rest keep their old ones.
        try {
            flag = buffer.get();
            length = buffer.get();
            seq = buffer.get();
            panId = buffer.getShort();
            aes_mode = buffer.get();
            serviceId = buffer.get();
            commandId = buffer.get();
            shortAddr = buffer.getShort();
            depth = buffer.get();
            logger.d("decode header, flag:%d,length:%d, seq:%d, panId:%d, aes_mode:%d,  serviceId:%d, commandId:%d, shortAddr:%d,depth:%d",
                    flag, length, seq, panId, aes_mode, serviceId, commandId, shortAddr, depth);
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
        // Returning this allows a call such as new BridgeHeader().decode(bytes).
        return this;
    }

    @Override
    public String toString() {
        return "Header [flag=" + flag + ",length=" + length + ", seq=" + seq + ", panId=" + panId + ", aes_mode=" + aes_mode + ", " +
                " serviceId=" + serviceId + ", commandId=" + commandId + ", shortAddr=" + shortAddr + ", depth=" + depth + "]";
    }

}
