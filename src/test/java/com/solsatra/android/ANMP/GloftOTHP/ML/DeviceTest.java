package com.solsatra.android.ANMP.GloftOTHP.ML;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A run of the app as a new process on the device. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest
{
	/**
	 * A fresh device for each test. closeDevice restores the exit trap, System.out and the files.
	 */
	protected DevicePart device;

	@Before
	public void setUpDevice() throws Exception
	{
		device = new DevicePart();
	}

	@After
	public void closeDevice()
	{
		device.close();
	}
}
