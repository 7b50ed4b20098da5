/*
 * Reads a channel code from JSON stored in the installed APK's zip archive comment. getChannel
 * asks getCommentJson, which finds the APK path through PackageManager, calls readZipComment and
 * parses the text, caching one JSONObject per package name. readZipComment scans backward from the
 * file end for the zip end-of-central-directory record and returns its trailing comment.
 */
package com.de.aligame.tv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import org.json.JSONObject;

public class ApkChannelReader  {
	
	/**
	 * Written once under the class lock; channelLoaded makes later calls return it without
	 * locking.
	 */
	private static String channelCode;
	
	private static boolean channelLoaded = false;
	
	private static final Map<String, JSONObject> commentCache = new HashMap<String, JSONObject>();

	public final static String getChannel(Context context) {
		if (channelLoaded)
			return channelCode;
		synchronized (ApkChannelReader.class) {
			if (channelLoaded)
				return channelCode;
			// optString yields an empty string when key "c" is absent, so a missing channel is
			// cached as "" rather than null.
			String channel = getCommentJson(context).optString("c");
			if (!TextUtils.isEmpty(channel))
				channel = channel.trim();
			channelCode = channel;
			channelLoaded = true;
		}
		return channelCode;
	}

	// Reads the archive comment from the zip end-of-central-directory record.
	private static String readZipComment(String apkPath) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(apkPath, "r");
			long index = raf.length();
			byte[] buffer;
			int maxCommentLength;
			long readPosition;

			// The end record is at least 22 bytes, so the last place its signature can start is
			// length minus 22.
			index -= 22L;
			if (index < 0L)
				throw new ZipException("File too short to be a zip file: "
						+ raf.length());
			// The comment length field is 16 bits, so the signature can sit at most 0x10000 bytes
			// before that last position.
			maxCommentLength = 0x10000;
			readPosition = index - maxCommentLength;
			if (readPosition < 0L)
				readPosition = 0;
			// Scan backwards for the end-of-central-directory signature
			while(true) {
				raf.seek(index);
				// readInt is big-endian while zip fields are little-endian, so the bytes are
				// reversed before comparing with the standard end-record signature.
				if (Integer.reverseBytes(raf.readInt()) == 0x06054B50)
					break;
				--index;
				if (index < readPosition)
					throw new ZipException("EOCD not found; not a zip file?");
			}
			buffer = new byte[18];
			raf.readFully(buffer);
			// After the 4-byte signature, bytes 16 and 17 of the remaining 18 hold the comment
			// length, low byte first; for example 0x2A and 0x01 give 298.
			int commentLength = (buffer[16] & 0xff) | ((buffer[17] & 0xff) << 8);
			if (commentLength > 0) {
				buffer = new byte[commentLength];
				raf.readFully(buffer);
				return new String(buffer, "UTF-8");
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static final JSONObject getCommentJson(Context context) {
		final String packageName = context.getPackageName();
		JSONObject jo = commentCache.get(packageName);
		if (jo == null) {
			synchronized (commentCache) {
				jo = commentCache.get(packageName);
				if (jo == null) {
					try {
						final String apkPath = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo.sourceDir;
						final String comment = readZipComment(apkPath);
						if (!TextUtils.isEmpty(comment))
							jo = new JSONObject(comment);
					} catch (Exception e) {
					}
					// A failed read or parse caches an empty object, so the APK is not read again
					// for this package.
					if (jo == null)
						jo = new JSONObject();
					commentCache.put(packageName, jo);
				}
			}
		}
		return jo;
	}

}
