/*
 * Serializable container for user-level tracking markers and the list of SessionData objects.
 * Every Date field starts at construction time, the week marker at the current Calendar week of
 * year, and the month marker at the current 1-based month; setters overwrite them.
 * createNewSession appends a fresh session and returns it. getSessions exposes the live list, so
 * after createNewSession its last element is the session just returned.
 */
package com.app.pokktsdk.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SessionDetails implements Serializable {
	
	private Date lastReturningUserDate				=	new Date();
	private Date returningUserInitialDate			=	new Date();
	private Date uniqueUserForDayInfoSentOn			=	new Date();
	
	/**
	 * Uses the default locale's Calendar, so week numbering follows that locale's first-day and
	 * minimal-days rules.
	 */
	private int uniqueUserForWeekInfo				=	Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
	private Date uniqueUserForWeekInfoSentOn		=	new Date();;	
	
	/**
	 * Calendar.MONTH counts from 0, hence the +1: March gives 2 + 1 = 3.
	 */
	private int uniqueUserForMonthInfo				=	(Calendar.getInstance().get(Calendar.MONTH)+1);;
	private Date uniqueUserForMonthInfoSentOn		=	new Date();	
	private ArrayList<SessionData> sessions			=	new ArrayList<SessionData>();
	
	protected SessionData createNewSession() {
		// Adds the session and then reads the last index, so with two earlier sessions the new one
		// sits at index 2.
		sessions.add(new SessionData());
		return sessions.get(sessions.size()-1);
	}

	public Date getLastReturningUserDate() {
		return lastReturningUserDate;
	}

	public Date getReturningUserInitialDate() {
		return returningUserInitialDate;
	}

	public ArrayList<SessionData> getSessions() {
		return sessions;
	}

	public Date getUniqueUserForDayInfoSentOn() {
		return uniqueUserForDayInfoSentOn;
	}

	public int getUniqueUserForMonthInfo() {
		return uniqueUserForMonthInfo;
	}

	public Date getUniqueUserForMonthInfoSentOn() {
		return uniqueUserForMonthInfoSentOn;
	}

	public int getUniqueUserForWeekInfo() {
		return uniqueUserForWeekInfo;
	}

	public Date getUniqueUserForWeekInfoSentOn() {
		return uniqueUserForWeekInfoSentOn;
	}

	public void setLastReturningUserDate(Date lastReturningUserDate) {
		this.lastReturningUserDate = lastReturningUserDate;
	}

	public void setReturningUserInitialDate(Date returningUserInitialDate) {
		this.returningUserInitialDate = returningUserInitialDate;
	}

	public void setUniqueUserForDayInfoSentOn(Date uniqueUserForDayInfoSentOn) {
		this.uniqueUserForDayInfoSentOn = uniqueUserForDayInfoSentOn;
	}

	public void setUniqueUserForMonthInfo(int uniqueUserForMonthInfo) {
		this.uniqueUserForMonthInfo = uniqueUserForMonthInfo;
	}

	public void setUniqueUserForMonthInfoSentOn(Date uniqueUserForMonthInfoSentOn) {
		this.uniqueUserForMonthInfoSentOn = uniqueUserForMonthInfoSentOn;
	}

	public void setUniqueUserForWeekInfo(int uniqueUserForWeekInfo) {
		this.uniqueUserForWeekInfo = uniqueUserForWeekInfo;
	}

	public void setUniqueUserForWeekInfoSentOn(Date uniqueUserForWeekInfoSentOn) {
		this.uniqueUserForWeekInfoSentOn = uniqueUserForWeekInfoSentOn;
	}
	
	
}
