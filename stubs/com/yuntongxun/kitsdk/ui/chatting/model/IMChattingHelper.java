/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): sends a message into the local store. */
package com.yuntongxun.kitsdk.ui.chatting.model;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

public class IMChattingHelper {
	public static long sendECMessage(ECMessage msg) {
		return IMessageSqlManager.insertMessage(msg);
	}
}
