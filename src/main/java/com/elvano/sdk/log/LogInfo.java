/*
 * Immutable event record. Its toString() gives the pipe-separated form that LogCollector writes.
 */
package com.elvano.sdk.log;

/**
 * One event for LogCollector: its name, kind and the time it happened.
 */
public class LogInfo {

	private final String mType;
	private final String mLevel;
	private final String mEvent;
	private final long mTime;

	private LogInfo(String type, String level, String event) {
		mType = type;
		mLevel = level;
		mEvent = event;
		// The time is taken when the object is built, in milliseconds since the epoch, not when
		// the event is saved.
		mTime = System.currentTimeMillis();
	}

	/**
	 * An ordinary event raised by the SDK itself, e.g. "YZSDK_GuestRegister".
	 */
	public static LogInfo internalNormal(String event) {
		return new LogInfo("internal", "normal", event);
	}

	@Override
	public String toString() {
		// For example, internalNormal("YZSDK_GuestRegister") prints as
		// "internal|normal|YZSDK_GuestRegister|" followed by the creation time in milliseconds.
		return mType + "|" + mLevel + "|" + mEvent + "|" + mTime;
	}
}
