/*
 * Static helpers that gather device details for the FRE functions in this package. They read a
 * hardware name from /proc/cpuinfo, two manifest meta-data values, and a hex string from a
 * wireless or wired interface's hardware address. Most failures are caught and turned into
 * fallback values such as "unknown", "unknow", an empty string or null.
 */
package com.bririvel.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

class DeviceUtil
{

	// 读取 /proc/cpuinfo 中的 Hardware 字段
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	static String getModel()
	{
		// Stays null when the process runs but prints no line starting with "Hardware"; "unknow"
		// is returned only if the process could not be started.
		String mModel = null;
		String command = "cat /proc/cpuinfo";
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(proc != null){
			InputStreamReader inReader = new InputStreamReader(proc.getInputStream());
			LineNumberReader lineReader = new LineNumberReader(inReader);
			String buff = null;
			do {
				try {
					buff = lineReader.readLine();
					if(buff == null){
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				if(buff != null && !buff.isEmpty()){
					if(buff.startsWith("Hardware")){
						// Keeps the text after the first colon, trimmed, so "Hardware\t: Foo"
						// gives "Foo".
						mModel = buff.substring(buff.indexOf(":") + 1, buff.length()).trim();
						break;
					}
				}
			} while (true);
			
			try {
				lineReader.close();
				inReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			proc.destroy();
			return mModel;
		}
		return "unknow";
	}

	public static String getChannelID(Context context) {
		String tmp = null;
		try {
			// If the manifest has no meta-data bundle, info.metaData is null and the resulting
			// exception is caught, so the result falls back to "unknown".
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		    tmp = info.metaData.getString("DC_CHANNEL"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(tmp == null){
			tmp = "unknown";
		}
		return tmp;
	}
	
	public static String getAppKey(Context context) {
		String tmp = null;
		try {
			// Same lookup as getChannelID with the "DC_APPID" key; a failure or an absent key
			// yields "unknown".
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		    tmp = info.metaData.getString("DC_APPID"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(tmp == null){
			tmp = "unknown";
		}
		return tmp;
	}
	
	@SuppressLint("DefaultLocale")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	static String getSerial(){
		String mac = "";
		Enumeration<NetworkInterface> netInterface = null;
		try {
			netInterface = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
			return null;
		}
		// Uses the first interface named "wlan…" or "eth…" that reports a hardware address.
		// Interfaces without one are skipped, and if none qualifies, the empty string is returned.
		while(netInterface.hasMoreElements()){
			NetworkInterface ni = netInterface.nextElement();
			String ncName = ni.getName().toLowerCase();
			boolean onlyWired = false;
			if(onlyWired && !ncName.startsWith("eth")){
				continue;
			}
			if(ncName.startsWith("wlan") || ncName.startsWith("eth")){
				byte[] mac_bytes = null;
				try {
					mac_bytes = ni.getHardwareAddress();
				} catch (SocketException e) {
					e.printStackTrace();
					mac = null;
					break;
				}
				if(mac_bytes == null){
					continue;
				}
				// Each byte becomes two lowercase hex digits with no separators. 0x05 gives "05",
				// and 0x3C gives "3c". The negative byte 0xA3 prints as "ffffffa3", so only its
				// last two characters, "a3", are kept.
				for (int j = 0; j < mac_bytes.length; j++) {
					if ((mac_bytes[j] & 0X0F) == mac_bytes[j]) {
						mac += "0"+Integer.toHexString(mac_bytes[j]);
					} else {
						if ((mac_bytes[j] & 0X80) != 0) {
							mac += Integer.toHexString(mac_bytes[j]).substring(6, 8);
						} else {
							mac += Integer.toHexString(mac_bytes[j]);
						}
					}
				}
				break;
			}
		}
		return mac;
	}
	
}
