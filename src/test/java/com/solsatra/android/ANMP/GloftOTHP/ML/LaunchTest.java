package com.solsatra.android.ANMP.GloftOTHP.ML;

import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	DevicePart device;

	@Before
	public void setUp() throws Exception
	{
		device = new DevicePart();
	}

	@After
	public void tearDown()
	{
		device.close();
	}

	@Test
	public void launcherHandsOverToTheInstallerWhileTheGameIsNotInstalled() throws Exception
	{
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_logo);
		device.waitFor(installer, R.layout.gi_layout_download_files_question);
		device.click(installer, R.id.bt_ly_download_files_question_no);
		device.leaveOnDownloadAnytime(installer);
	}
}
