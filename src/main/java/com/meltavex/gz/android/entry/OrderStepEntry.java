/*
 * One construction step as the UI shows it: step name, a state number, three drawable ids for the
 * disabled, normal and selected looks, and the step's picture groups. All fields except the group
 * list have setters.
 */
package com.meltavex.gz.android.entry;

import java.util.List;

public class OrderStepEntry extends BaseEntry {
	private int picDisID;
	private int picNorID;
	private int picSelectedID;
	private int states;
	private String stepName;
	/**
	 * Has no setter and no initializer, so it stays null unless a parser fills it.
	 */
	private List<OrderConEntry> conEntryList;

	public int getPicDisID() {
		return picDisID;
	}

	public void setPicDisID(int picDisID) {
		this.picDisID = picDisID;
	}

	public int getPicNorID() {
		return picNorID;
	}

	public void setPicNorID(int picNorID) {
		this.picNorID = picNorID;
	}

	public int getPicSelectedID() {
		return picSelectedID;
	}

	public void setPicSelectedID(int picSelectedID) {
		this.picSelectedID = picSelectedID;
	}

	public int getStates() {
		return states;
	}

	public void setStates(int states) {
		this.states = states;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public List<OrderConEntry> getConEntryList() {
		return conEntryList;
	}
}
