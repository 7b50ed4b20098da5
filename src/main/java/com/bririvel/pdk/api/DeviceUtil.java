/*
 * Reads two device identifiers for the bridge functions. getModel runs cat on /proc/cpuinfo and
 * returns the text after the colon on the first line starting with "Hardware". getSerial joins the
 * hardware address bytes of the first wlan or eth interface as lowercase hex with no separators.
 * The two methods share no state, and each call does its own lookup.
 */
package com.bririvel.pdk.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

class DeviceUtil {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	static String getModel()
	{
		Process proc = null;
		InputStreamReader inReader = null;
		LineNumberReader lineReader = null;
		String command = "cat /proc/cpuinfo";  
		String mModel = null;
		try {
			// If exec fails, proc stays null and the method returns the fixed fallback string
			// instead of null.
			proc = Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(proc != null)
		{
			inReader = new InputStreamReader(proc.getInputStream());  
			lineReader = new LineNumberReader(inReader);
			
			String buff;
			while(true)
			{
				try {
					buff = lineReader.readLine();
					if(buff != null)
					{
						if(!buff.isEmpty() && buff.startsWith("Hardware"))
						{
							// This keeps the text after the first colon, trimmed, so "Hardware :
							// Foo" gives "Foo". If no line matches before the output ends, mModel
							// stays null and null is returned.
							mModel = buff.substring(buff.indexOf(":") + 1, 
									  	buff.length()).trim();
							break;
						}
					}
					else break;

					
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			
			try {
				lineReader.close();
				inReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			proc.destroy();
			return mModel;
		}
		else
			return "unknow";   
	} 
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressLint("DefaultLocale")
	static String getSerial()
	{
		// onlyWired is fixed at false, so the first wlan or eth interface in enumeration order that
		// has a hardware address supplies it.
		boolean onlyWired = false;
		String mac = "";
		String ncName = null;
		//获取本地所有网络接口
		Enumeration<NetworkInterface> netInterface = null;
		try {
			netInterface = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
			return null;
		}
		
		
		while(netInterface.hasMoreElements())
		{
			NetworkInterface ni = netInterface.nextElement();
			ncName = ni.getName().toLowerCase();
			if(onlyWired && !ncName.startsWith("eth")) continue;
			if(ncName.startsWith("wlan") || ncName.startsWith("eth"))
			{
				byte[] mac_bytes = null;
				try {
					mac_bytes = ni.getHardwareAddress();
				} catch (SocketException e) {
					e.printStackTrace();
					mac = null;
					break;
				}
				if(mac_bytes == null) continue;
				// Each byte becomes exactly two hex digits. For example, 0x0A passes the mask test
				// and gives "0a". The byte -86 (0xAA) is sign-extended by toHexString to
				// "ffffffaa", so characters 6 to 8 give "aa". The byte 0x3C gives "3c" directly.
				for(int i = 0; i < mac_bytes.length; i++)
				{
					if ( (mac_bytes[i] & 0x0F) == mac_bytes[i]) {
						mac += "0"+Integer.toHexString(mac_bytes[i]);
					} else if ( (mac_bytes[i] & 0x80) != 0) {
						mac += Integer.toHexString(mac_bytes[i]).substring(6, 8);
					} else {
						mac += Integer.toHexString(mac_bytes[i]);
					}
				}
				// The loop stops after the first matching interface that has an address, even if
				// later interfaces also match.
				break;
			}
		}

		// The result is empty when no matching interface has an address, and null when
		// enumeration or the address lookup fails.
		return mac;
	}

}
