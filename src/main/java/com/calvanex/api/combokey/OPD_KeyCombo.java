/*
 * Holds a named list of behaviors and the time set once the combo is reported finished.
 * OPD_Behavior holds each step's match rule plus public progress fields that other code reads and
 * writes.
 */
package com.calvanex.api.combokey;

import java.util.List;
import java.util.Timer;

/**
 * A named key combo: its behaviors, and the time the state machine reports it finished.
 */
public class OPD_KeyCombo {
	
	private String mKeyComboName;
	private List<OPD_Behavior> mBehaviorList;
	/**
	 * This stays 0 until setKeyComboEventTime is called.
	 */
	private long mKeyComboEventTime;
	
	public OPD_KeyCombo(String pName, List<OPD_Behavior> pBehaviorList)
	{
		mKeyComboName = pName;
		// The list reference is kept rather than copied, so later changes to the caller's list
		// show through getBehaviorList.
		mBehaviorList = pBehaviorList;
	}
	
	public String getKeyComboName()
	{
		return mKeyComboName;
	}
	
	public List<OPD_Behavior> getBehaviorList()
	{
		return mBehaviorList;
	}
	
	public void setKeyComboEventTime(long pTime)
	{
		mKeyComboEventTime = pTime;
	}
	
	public long getKeyComboEventTime()
	{
		return mKeyComboEventTime;
	}
	
	/**
	 * One behavior of a combo: a key with a value, or a motion axis within [minValue, maxValue].
	 * The last four fields are the state machine's progress.
	 */
	public static class OPD_Behavior {
		public int orderID;
		public int keyCode;
		public int keyValue;
		public int featureCode; //picks the axis of a motion event
		public float minValue;
		public float maxValue;
		public long minDuration; //ms
		public long maxDuration; //ms
		
		/**
		 * The progress fields start as false, 0 and null, and no constructor argument sets them.
		 */
		public boolean isHappened;
		public long timeMark;
		public Timer mBehaviorTimer;
		
		public OPD_Behavior(int pOrderID, int pKeyCode, int pKeyValue, int pFeatureCode, float pMinValue, float pMaxValue, long pMinDuration, long pMaxDuration)
		{
			orderID = pOrderID;
			keyCode = pKeyCode;
			keyValue = pKeyValue;
			featureCode = pFeatureCode;
			minValue = pMinValue;
			maxValue = pMaxValue;
			minDuration = pMinDuration;
			maxDuration = pMaxDuration;
		}
	}
}
