/*
 * Caches a device id in memory and in a file on external storage, tagging the stored value with
 * the current TopService API URL so that an id saved under another environment is discarded.
 * loadAsync either hands a cached id to the callback at once or starts an IdLoadTask on a one-shot
 * background thread, which uses readId, saveId and deliverResult. deviceId is static and shared by
 * all stores, while each store's callback fires at most once.
 */
package com.de.aligame.tv.deviceid;

import android.os.Environment;
import android.text.TextUtils;

import com.de.aligame.topsdk.service.TopService;
import com.de.aligame.tv.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DeviceIdStore{
	/**
	 * Evaluated when the class loads; readId and getIdFile both build the path to debd.sys inside
	 * this directory.
	 */
	private static final String cacheDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.debd/";
	private DeviceIdCallback callback;
	interface DeviceIdCallback{
		void onDeviceId(String equipId);
	}
	private ExecutorService executor;
	/**
	 * Written by IdLoadTask on the background thread and read by loadAsync; a non-empty value
	 * skips all file and equipment lookups.
	 */
	static String deviceId;
	/**
	 * IdLoadTask checks this between steps; once it is true, the task stops and delivers null.
	 */
	boolean ready;
	
	/**
	 * Delivers the cached device id, or loads it on a background thread.
	 */
	static synchronized DeviceIdStore loadAsync(final DeviceIdCallback cb){
		// Every call creates a new store, so executor is always null here and each load gets its
		// own single-thread executor. shutdown right after submit lets the queued task finish and
		// the thread end. On a cache hit, the callback runs on the caller's thread before
		// loadAsync returns.
		DeviceIdStore store = new DeviceIdStore();
		final String result = deviceId;
		store.callback = cb;
		if(!TextUtils.isEmpty(result)){
			store.deliverResult(result);
		}
		else{
			if(store.executor == null){
				store.executor = Executors.newSingleThreadExecutor();
			}
			store.executor.submit(new IdLoadTask(store));
			store.executor.shutdown();
		}
		return store;
	}
	
	/**
	 * Clearing callback after the first call turns later calls into no-ops. IdLoadTask relies on
	 * this to send a fallback null that reaches only a callback which has not yet received an id.
	 */
	final void deliverResult(String id){
		if(this.callback != null){
			this.callback.onDeviceId(id);
			this.callback = null;
		}
	}
	private static File getIdFile(){
		final File deviceDir = new File(cacheDir);
		if (!deviceDir.exists()) {
		  // If mkdirs fails, getIdFile returns null and saveId reports false.
		  if (! deviceDir.mkdirs()) {
		      return null;
		  }
		}
		return new File(deviceDir.getAbsolutePath() + "/debd.sys");
	}
	/**
	 * 将id存储到文件中
	 */
	static boolean saveId(String id) {
		File file = getIdFile();
		FileOutputStream output = null;
		boolean result = false;
		if(file == null){
			return result;
		}
		try {
			// Stored as apiUrl + "_" + id, for example "U_abc123". The bytes use the platform
			// default charset, the same one readId decodes with.
			String defId = TopService.getInstance().getApiUrl() + "_" + id;
			output = new FileOutputStream(file);
			byte buffer[] = defId.getBytes();
			output.write(buffer, 0, buffer.length);
			output.flush();
			result = true;
		}catch (FileNotFoundException e) { 
			LogUtils.v(e.toString());
		}catch (IOException e){
			LogUtils.v(e.toString());
		}finally{
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtils.v(e.toString());
				}
			}
		}
		return result;
	}
	static String readId(){
		// Uses the same path as getIdFile but does not create the directory; a missing file
		// returns null without opening anything.
		File file = new File(cacheDir + "debd.sys");
		String result = null;
		
		
		if(!file.exists()){
			return null;
		}
		FileInputStream input = null;
		ByteArrayOutputStream baos = null;
		try{
		    input = new FileInputStream(file);
		    byte buffer[] = new byte[128];
		    baos = new ByteArrayOutputStream();
		    int len = 0;
		    while((len = input.read(buffer)) != -1) {
		    	baos.write(buffer, 0, len);
		    }
		    baos.flush();
		    result = new String(baos.toByteArray());
		}catch (FileNotFoundException e) { 
			LogUtils.v(e.toString());
		}catch (IOException e){
			LogUtils.v(e.toString());
		}finally{
			if(input != null){
				try{
					input.close();
				}catch(IOException e){
					LogUtils.v(e.toString());
				}
				if(baos != null){
					try{
						baos.close();
					}catch(IOException e){
						LogUtils.v(e.toString());
					}
				}
			}
		}
		// The raw content, which is null after a read failure, is checked by parseId.
		result = parseId(result);
		
		return result;
	}
	private static String parseId(String source) {
		String result;
		
		// Rejects content with no underscore or with one at index 0. Splitting "U_abc123" gives
		// ["U", "abc123"]; more than two parts, as when the id itself contains "_", gives null.
		if(TextUtils.isEmpty(source) || source.indexOf("_") <= 0){
			result = null;
		}else{
			String[] sr = source.split("_");
			if(sr.length > 2){
				result = null;
			}else{
				try {
					// A mismatch means the file was written under another API URL, so the file is
					// deleted and null is returned. A null apiUrl throws here; the exception is
					// caught and also yields null.
					if(TopService.getInstance().getApiUrl().equals(sr[0])){
						LogUtils.v("\u8bbe\u5907id\u83b7\u53d6\u9a8c\u8bc1\u6210\u529f");
						result = sr[1];
					}else{
						//删除文件
						File f = getIdFile();
						if(f != null && (f.exists() && f.isFile())){
							f.delete();
						}
						LogUtils.v("\u73af\u5883\u53d8\u5316\uff0c\u91cd\u65b0\u83b7\u53d6\u8bbe\u5907id");
						result = null;
					}
				} catch (Exception e) {
					LogUtils.v("\u8bbe\u5907id\u83b7\u53d6\u5f02\u5e38 = " + e.toString());
					result = null;
				}
			}
		}
		return result;
	}	
}
