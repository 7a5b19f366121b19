/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): opens conversations. */
package com.yuntongxun.kitsdk;

import com.yuntongxun.kitsdk.db.IMessageSqlManager;

public class IMKitManager {
	/** Opens the conversation with that contact in the store, so the conversation list shows it. */
	public void startConversationActivity(String id, String name, String photo) {
		IMessageSqlManager.openSession(id, name, photo);
	}
}
