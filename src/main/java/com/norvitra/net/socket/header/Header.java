/*
 * Builds and parses a 15-byte header made of one flag byte, a 4-byte length and five 2-byte
 * fields, in ByteBuffer's default big-endian order. encode and decode walk the fields in the same
 * order, and the fields are the class's only state. A header decoded from exactly 15 bytes
 * therefore re-encodes to those same bytes.
 */
package com.norvitra.net.socket.header;

import com.norvitra.util.Logger;

import java.nio.ByteBuffer;

public class Header {

    private Logger logger = Logger.getLogger(Header.class);
    private byte flag = 0;
    /**
     * The length is a full int here, unlike BridgeHeader's one-byte length, so it takes 4 of the
     * 15 bytes.
     */
    private int length = 0;
    private short version = 0;
    private short serviceId = 0;
    private short commandId = 0;
    private short reserved = 0;
    private short seqnum = 0;

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public short getSeqnum() {
        return seqnum;
    }

    /**
     * Returns this so that calls can be chained, as the service and command setters also allow.
     * The remaining setters return nothing.
     */
    public Header setSeqnum(short seq) {
        this.seqnum = seq;
        return this;
    }

    public byte[] encode() {
        // The size is 15 = 1 + 4 + 5 × 2. Keep it in step with decode's read order.
        ByteBuffer db = ByteBuffer.allocate(15);
        db.put(flag);
        db.putInt(length);
        db.putShort(version);
        db.putShort(serviceId);
        db.putShort(commandId);
        db.putShort(seqnum);
        db.putShort(reserved);
        return db.array();
    }

    public Header decode(byte[] receive) {
        ByteBuffer buffer = ByteBuffer.wrap(receive);
        if (buffer == null) {
            return this;
        }
        // Fewer than 15 bytes makes a read throw. The error is only logged, so fields not yet
        // reached keep their previous values. Bytes beyond the fifteenth are ignored.
        try {
            flag = buffer.get();
            length = buffer.getInt();
            version = buffer.getShort();
            serviceId = buffer.getShort();
            commandId = buffer.getShort();
            seqnum = buffer.getShort();
            reserved = buffer.getShort();
            logger.d("decode header, flag:%d,length:%d, version:%d,  serviceId:%d, commandId:%d, seq:%d, reserved:%d",
                    flag, length, version, serviceId, commandId, seqnum, reserved);
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return "Header [flag=" + flag + ",length=" + length + ", version=" + version + ", " +
                " serviceId=" + serviceId + ", commandId=" + commandId + ", seq=" + seqnum + ", reserved=" + reserved + "]";
    }

    public short getCommandId() {
        return commandId;
    }

    public Header setCommandId(short commandID) {
        this.commandId = commandID;
        return this;
    }

    public short getServiceId() {
        return serviceId;
    }

    public Header setServiceId(short serviceID) {
        this.serviceId = serviceID;
        return this;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

}
