// Replaces OkSocket's ISendable (library not served): a message the connection writes as the bytes parse() returns.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
