/*
 * Holds one discovered device's identity and connection status as public mutable fields. It also
 * defines integer constants for connect operations and device states. Equality uses only the
 * physical id, name and address, so two records that differ only in feature code, type, virtual id
 * or status still compare equal.
 */
package com.calvanex.api;

public class OPD_PhysicalDevice {
	public static final int OPERATE_CONNECT = 10;
	public static final int OPERATE_DISCONNECT = 11;
	
	
	public static final int PHYSICALDEVICE_STATE_DISCOVERED = 20;
	public static final int PHYSICALDEVICE_STATE_CONNECTING = 21;
	public static final int PHYSICALDEVICE_STATE_CONNECTED = 22;
	public static final int PHYSICALDEVICE_STATE_MATCHED = 23;
	public static final int PHYSICALDEVICE_STATE_FAILED = 24;

	
	public int deviceType; //CalvaNexType
	public int mConnectStatus;
	
	public int mPhysicalDeviceID;
	public int mVirtualDeviceID; 
	public String mName;
	public String mAddress;
	public int mFeatureCode;
	
	/**
	 * The last constructor argument is stored as the connection status, and mVirtualDeviceID is
	 * left at 0.
	 */
	public OPD_PhysicalDevice(int pDevice_id, String pName, String pAddress, int pFeatureCode, int pDevice_type, int pConnect_type)
	{
		mPhysicalDeviceID = pDevice_id;
		mName = pName;
		mAddress = pAddress;
		mFeatureCode = pFeatureCode;
		deviceType = pDevice_type;
		mConnectStatus = pConnect_type;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if( obj == this) result = true;
		else if(obj == null) result = false;
		else if(obj instanceof OPD_PhysicalDevice)
		{
			final OPD_PhysicalDevice other = (OPD_PhysicalDevice) obj;
			// Objects.equals lets either name or address be null, and two nulls count as equal.
			if( mPhysicalDeviceID == other.mPhysicalDeviceID 
				 && java.util.Objects.equals(mName, other.mName)
				 && java.util.Objects.equals(mAddress, other.mAddress) ) result = true;
		}
		
		return result;
	}
}
