/*
 * Serializable record of one session's timing and totals, stamped with a random UUID and the
 * AndroidDeviceInfo timestamp when constructed. Only lastActivityTime, endTime and the two totals
 * have setters; the event counts change through the array their getter returns.
 */
package com.app.pokktsdk.session;

import com.app.pokktsdk.util.AndroidDeviceInfo;

import java.io.Serializable;
import java.util.UUID;

public class SessionData implements Serializable {
	
	private UUID	sessionId			=	UUID.randomUUID();
	
	private long	creationTime		=	AndroidDeviceInfo.getTimestamp();
	/**
	 * Field initializers run in order, so creationTime is already set here and a new session
	 * starts with equal creation and last-activity times.
	 */
	private long	lastActivityTime	=	creationTime;
	/**
	 * Stays -1 until setEndTime is called.
	 */
	private long	endTime				=	-1;
	
	private int		totalVideoWatchedCount	=	0;
	private float	totalPointsEarned		=	0.0f;
	
	private long allEventsCount[] = new long[]{0,0,0,0,0,0,0,0,0,0};

	/**
	 * Returns the ten-slot array itself, so writes by callers change this session's counts
	 * directly.
	 */
	public long[] getAllEventsCount() {
		return allEventsCount;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getLastActivityTime() {
		return lastActivityTime;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public float getTotalPointsEarned() {
		return totalPointsEarned;
	}

	public int getTotalVideoWatchedCount() {
		return totalVideoWatchedCount;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setLastActivityTime(long lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public void setTotalPointsEarned(float totalPointsEarned) {
		this.totalPointsEarned = totalPointsEarned;
	}

	public void setTotalVideoWatchedCount(int totalVideoWatchedCount) {
		this.totalVideoWatchedCount = totalVideoWatchedCount;
	}	
}
