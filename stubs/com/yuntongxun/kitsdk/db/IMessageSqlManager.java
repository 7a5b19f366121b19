/* Stand-in for the Yuntongxun IM kit (a messaging cloud, not served): the local message store, in memory. */
package com.yuntongxun.kitsdk.db;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMessageSqlManager {

	/** One conversation: its contact and its messages. */
	public static class Session {
		public String id;
		public String name;
		public String photo;
		public int unread;
		public boolean notify = true;
		public List<ECMessage> messages = new ArrayList<ECMessage>();

		public String lastText() {
			if (messages.isEmpty()) {
				return "";
			}
			ECMessage last = messages.get(messages.size() - 1);
			return last.getBody() instanceof ECTextMessageBody ? ((ECTextMessageBody) last.getBody()).getMessage() : "";
		}
	}

	private static final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private static long nextRowId = 1;

	public static synchronized Session openSession(String id, String name, String photo) {
		Session session = sessions.get(id);
		if (session == null) {
			session = new Session();
			session.id = id;
			session.name = id;
			sessions.put(id, session);
		}
		if (name != null) {
			session.name = name;
		}
		if (photo != null) {
			session.photo = photo;
		}
		return session;
	}

	/** Stores the message in its session and returns its row id. */
	public static synchronized long insertMessage(ECMessage msg) {
		Session session = openSession(msg.getSessionId(), null, null);
		session.messages.add(msg);
		if (msg.getDirection() == ECMessage.Direction.RECEIVE) {
			session.unread++;
		}
		return nextRowId++;
	}

	public static synchronized List<Session> sessions() {
		return new ArrayList<Session>(sessions.values());
	}

	public static synchronized void clear() {
		sessions.clear();
	}

	public static synchronized int qureyAllSessionUnreadCount() {
		int count = 0;
		for (Session session : sessions.values()) {
			count += session.unread;
		}
		return count;
	}

	/** Unread messages of the sessions whose notices are off. */
	public static synchronized int getUnNotifyUnreadCount() {
		int count = 0;
		for (Session session : sessions.values()) {
			if (!session.notify) {
				count += session.unread;
			}
		}
		return count;
	}
}
