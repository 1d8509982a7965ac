/*
 * Command carrying an ack range from fromAck to toAck.
 */
package com.talvovex.slark.turncommands.model;

public class RequestResendTCmd extends TCmd {
	public int fromAck;
	public int toAck;
}
