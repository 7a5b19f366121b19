/*
 * Two triggers for an event: a plain one and one that runs the given NetTask.
 */
package com.meltavex.gz.android.event;

import net.duohuo.dhroid.net.NetTask;

public interface EventListener {
	
	public void onEventOccured();
	
	public void onEventOccured(NetTask task);
	
	
}
