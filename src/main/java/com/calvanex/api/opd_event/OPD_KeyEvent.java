/*
 * An immutable record: the key code, value and time are set once in the constructor and then only
 * read through getters.
 */
package com.calvanex.api.opd_event;

/**
 * One key event of a device: key code, value and event time.
 */
public class OPD_KeyEvent {
	
	private int mKeyCode;
	private int mKeyValue;
	private long mEventTime;
	
	public OPD_KeyEvent(int pKeyCode, int pKeyValue, long pEventTime)
	{
		mKeyCode = pKeyCode;
		mKeyValue = pKeyValue;
		mEventTime = pEventTime;
	}
	
	public int getKeyCode()
	{
		return mKeyCode;
	}
	
	public int getKeyValue()
	{
		return mKeyValue;
	}
	
	public long getEventTime()
	{
		return mEventTime;
	}
}
