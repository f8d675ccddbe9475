package com.zalredor.thaipkq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startInitialisesTheManifestChannelAndLogsIn() throws Exception {
		TestPlatform.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Beldelin.isLogin();
			}
		});
		String log = ShadowLog.getLogsForTag("MainActivity").toString();
		assertTrue(log, log.contains("channel duoku initialised: 0"));
		assertTrue(log, log.contains("user id " + Beldelin.BELDELIN_USER_ENTITY.getUserId()));
		assertEquals("duoku_dk5002-1", Beldelin.BELDELIN_USER_ENTITY.getUname());
	}
}
