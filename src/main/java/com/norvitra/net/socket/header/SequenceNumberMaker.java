/*
 * A single shared counter hands out packet sequence numbers. Because make is synchronized, threads
 * calling it at the same time get different values, and the first value returned is 1, not 0.
 */
package com.norvitra.net.socket.header;

/**
 * 报文序号：每次 make() 加 1，到 Short.MAX_VALUE 后从 0 重新开始
 */
public class SequenceNumberMaker {

    private static final SequenceNumberMaker mInstance = new SequenceNumberMaker();
    private short mSeq = 0;

    private SequenceNumberMaker() {
    }

    public static SequenceNumberMaker getInstance() {
        return mInstance;
    }

    public synchronized short make() {
        mSeq = mSeq == Short.MAX_VALUE ? 0 : (short) (mSeq + 1);
        return mSeq;
    }
}
