/* Stand-in for the Yuntongxun IM SDK (a messaging cloud, not served): the body of a message. */
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
