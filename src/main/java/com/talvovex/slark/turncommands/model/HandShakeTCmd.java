package com.talvovex.slark.turncommands.model;

/**
 * Carries no fields; the type alone is the message.
 */
public class HandShakeTCmd extends TCmd {
}
