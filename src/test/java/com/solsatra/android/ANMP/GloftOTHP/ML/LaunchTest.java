/*
 * Checks the first launch without game data: the installer shows its logo, then the download
 * question, and answering no leads through the download-any-time screen to System.exit(0).
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameInstaller;

import org.junit.Test;

public class LaunchTest extends DeviceTest
{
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
