/*
 * Background job that resolves the device id: it tries the file through DeviceIdStore.readId, then
 * asks EquipmentManager and saves any id found there to the file. Before each step it checks the
 * owner's ready flag. The first id found is stored in the static cache and sent to the owner's
 * callback. The finally block always calls deliverResult(null), which reaches the callback only
 * when no id was delivered, so early stops, empty results and interrupts all end in null.
 */
package com.de.aligame.tv.deviceid;

import android.text.TextUtils;

import com.de.aligame.tv.equipment.EquipmentManager;
import com.de.aligame.tv.models.EquipmentInfoRsp;

import java.util.concurrent.TimeUnit;

final class IdLoadTask implements Runnable{
	final DeviceIdStore owner;
	IdLoadTask(final DeviceIdStore owner){
		this.owner = owner;
	}
	/**
	 * Returns true when the owner is ready, which ends run; otherwise it sleeps 10 ms and returns
	 * false so that the next step proceeds. The sleep lets an interrupt surface as
	 * InterruptedException.
	 */
	private static boolean waitForReady(DeviceIdStore owner) throws InterruptedException{
		if(!owner.ready){
			TimeUnit.MILLISECONDS.sleep(10);
			return false;
		}
		else{
			return true;
		}
	}
	/**
	 * Any result other than an EquipmentInfoRsp yields "", which run treats as no id, as it does a
	 * null equipId.
	 */
	private static String readEquipId(){
		String equipId = "";
		Object ret = EquipmentManager.getInstance().getEquipmentInfo();
		EquipmentInfoRsp rsp = null;
		if (ret instanceof EquipmentInfoRsp) {
			rsp = (EquipmentInfoRsp) ret;
		}
		if (rsp != null) {
			equipId = rsp.getEquipId();
		}
		return equipId;
	}
	@Override
	public void run() {
		try
        {
			if(waitForReady(owner)){
				return;
			}
			DeviceIdStore.deviceId = DeviceIdStore.readId();
			if(!TextUtils.isEmpty(DeviceIdStore.deviceId)){
				owner.deliverResult(DeviceIdStore.deviceId);
				return;
			}
			if(waitForReady(owner)){
				return;
			}
			// The file held no valid id, so the cache is replaced with the equipment lookup
			// result.
			DeviceIdStore.deviceId = readEquipId();
			if(!TextUtils.isEmpty(DeviceIdStore.deviceId)){
				owner.deliverResult(DeviceIdStore.deviceId);
				// The id is delivered before saving, so the callback does not wait for the file
				// write; a failed save only leaves the file absent.
				DeviceIdStore.saveId(DeviceIdStore.deviceId);
				return;
			}
			if(waitForReady(owner)){
				return;
			}
        }
        catch (InterruptedException ex)
        {
        	// interrupted: the callback still receives null below
        }
		finally
		{
			owner.deliverResult(null);
		}
	}
}
