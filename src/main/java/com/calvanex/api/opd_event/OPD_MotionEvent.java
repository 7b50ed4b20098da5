/*
 * An immutable holder for a key code, axis values and time, except for the array.
 */
package com.calvanex.api.opd_event;

/**
 * One motion event of a device: key code, axis values and event time.
 */
public class OPD_MotionEvent {
	
	private int mKeyCode;
	private float[] mMotionValue;
	private long mEventTime;
	
	public OPD_MotionEvent(int pKeyCode, float[] pMotionValue, long pEventTime)
	{
		mKeyCode = pKeyCode;
		// The array is stored as given, and getMotionValue returns that same array, so a write
		// through either reference changes the event.
		mMotionValue = pMotionValue;
		mEventTime = pEventTime;
	}
	
	public int getKeyCode()
	{
		return mKeyCode;
	}
	
	public float[] getMotionValue()
	{
		return mMotionValue;
	}
	
	public long getEventTime()
	{
		return mEventTime;
	}
}
