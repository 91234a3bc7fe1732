// Stand-in for the Easemob SDK's MessageBody (base of message bodies).
package com.easemob.chat;

public abstract class MessageBody {
}
