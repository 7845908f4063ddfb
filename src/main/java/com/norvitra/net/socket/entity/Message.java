/*
 * Empty base type for message classes such as PushMessage.
 */
package com.norvitra.net.socket.entity;

public class Message {
}
