/*
 * Checks DeviceIdStore.loadAsync against a GatewayStub. With no file it takes the equipment id
 * from the gateway and writes "<url>_<id>" to .debd/debd.sys. A file prefixed with the current
 * gateway url supplies the id. One for another url is ignored, and the id is fetched and written
 * again. load clears the static deviceId first so every call goes through this lookup, and
 * awaitFile polls because the write lands later.
 */
package com.de.aligame.tv.deviceid;

import static org.junit.Assert.*;

import android.os.Environment;

import com.de.aligame.gateway.GatewayStub;
import com.de.aligame.topsdk.service.TopEvnConfig;
import com.de.aligame.topsdk.service.TopService;
import com.de.aligame.tv.equipment.EquipmentManager;
import com.de.aligame.tv.models.EquipmentInfoRsp;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdStoreTest {
	final File file = new File(Environment.getExternalStorageDirectory(), ".debd/debd.sys");

	static String load() throws Exception {
		DeviceIdStore.deviceId = null;
		String[] id = new String[1];
		CountDownLatch done = new CountDownLatch(1);
		DeviceIdStore.loadAsync(v -> { id[0] = v; done.countDown(); });
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return id[0];
	}

	String awaitFile(String expected) throws Exception {
		String s = null;
		for (int i = 0; i < 500 && !expected.equals(s); i++, Thread.sleep(10)) {
			s = file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
		}
		return s;
	}

	@Test
	public void loadsFromGatewayThenFileAndRefetchesForAnotherUrl() throws Exception {
		GatewayStub gw = new GatewayStub("k", "s");
		String url = gw.getUrl();
		TopService.getInstance().init("k", "s", new TopEvnConfig(url, url, null));
		file.delete();
		String id = load();
		assertEquals(((EquipmentInfoRsp) EquipmentManager.getInstance().getEquipmentInfo()).getEquipId(), id);
		assertEquals(url + "_" + id, awaitFile(url + "_" + id));
		Files.write(file.toPath(), (url + "_F1").getBytes());
		assertEquals("F1", load());
		Files.write(file.toPath(), "http://other.invalid/_F2".getBytes());
		assertEquals(id, load());
		assertEquals(url + "_" + id, awaitFile(url + "_" + id));
		gw.stop();
		file.delete();
		// deviceId is not cleared here, and with the gateway stopped and the file gone, the
		// callback still gets the cached id. It has done so before loadAsync returns, since
		// nothing waits.
		String[] cached = new String[1];
		DeviceIdStore.loadAsync(v -> cached[0] = v);
		assertEquals(id, cached[0]);
	}
}
