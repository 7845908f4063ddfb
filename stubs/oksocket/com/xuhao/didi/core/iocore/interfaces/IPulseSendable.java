// Replaces OkSocket's IPulseSendable (library not served): a heartbeat frame; its writes are reported by onPulseSend.
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
