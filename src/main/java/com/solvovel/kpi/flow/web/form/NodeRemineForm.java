/*
 * Holds reminder settings for one flow node, identified by a node code. These cover an hour range
 * from formHoure to toHoure, a repeat frequency, a way and reminder code, and an in-use flag.
 * Every int defaults to 0, and all setters store values unchecked.
 */
package com.solvovel.kpi.flow.web.form;

import com.solvovel.kpi.base.BaseForm;

import java.text.SimpleDateFormat;

public class NodeRemineForm extends BaseForm{

	private String id;
	private String nodeCode;
	private int formHoure;
	private int toHoure;
	private int frequency;
	private int way;
	private int reminder;
	private int flgUse;
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
	public int getFormHoure() {
		return formHoure;
	}
	/**
	 * Nothing here keeps formHoure at or below toHoure, so a 5-to-2 range is stored as given.
	 */
	public void setFormHoure(int formHoure) {
		this.formHoure = formHoure;
	}
	public int getToHoure() {
		return toHoure;
	}
	public void setToHoure(int toHoure) {
		this.toHoure = toHoure;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getWay() {
		return way;
	}
	public void setWay(int way) {
		this.way = way;
	}
	public int getReminder() {
		return reminder;
	}
	public void setReminder(int reminder) {
		this.reminder = reminder;
	}
	public int getFlgUse() {
		return flgUse;
	}
	public void setFlgUse(int flgUse) {
		this.flgUse = flgUse;
	}
	
	
	
}
