/* Stand-in for the Yuntongxun IM SDK (a messaging cloud, not served): one message. */
package com.yuntongxun.ecsdk;

/**
 * createECMessage ignores its type in this stub, while in the Yuntongxun SDK the message keeps it.
 */
public class ECMessage {
	public enum Type {
		TXT
	}

	public enum Direction {
		SEND, RECEIVE
	}

	private long id;
	private String form;
	private String to;
	private String sessionId;
	private long msgTime;
	private Direction direction;
	private ECMessageBody body;

	public static ECMessage createECMessage(Type type) {
		return new ECMessage();
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	public ECMessageBody getBody() {
		return body;
	}
}
