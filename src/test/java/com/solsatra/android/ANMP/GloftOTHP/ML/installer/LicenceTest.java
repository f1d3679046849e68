/*
 * Checks how the installer handles the encrypted licence and free-trial files under the app
 * directory. Each test prepares or blocks one of these files, launches the installer and checks
 * the layout and message it shows. The server answers every key validation with 403, so no licence
 * is granted and the trial path is the only one left.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solsatra.android.ANMP.GloftOTHP.ML.DevicePart;
import com.solsatra.android.ANMP.GloftOTHP.ML.DeviceTest;
import com.solsatra.android.ANMP.GloftOTHP.ML.R;
import com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils.EncryptFile;

import org.junit.Test;

import java.io.File;

public class LicenceTest extends DeviceTest
{
	static final String LICENSE_FILE = DevicePart.APP_DIR + "/drwmfl.bin";
	static final String FREE_FILE = DevicePart.APP_DIR + "/armdkf.bin";

	@Test
	public void aLicenceOfAnotherDeviceShowsTheLicenceScreen() throws Exception
	{
		// This id is not the device's, so the licence must be rejected.
		new EncryptFile(LICENSE_FILE).write("359999999999999".getBytes());
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_license_info);
		assertEquals("The licence of Oregon Trail is not valid for this device.", text(installer));
		device.click(installer, R.id.bt_ly_license_info_ok);
		device.waitForExit();
	}

	@Test
	public void withoutLicenceTheRefusingServerLeavesTheFreeTrialWhoseCountGrows() throws Exception
	{
		for (int launch = 1; launch <= 2; launch++)
		{
			// A fresh process for each launch, so the count read back comes from the file and not
			// from memory.
			device.newProcess();
			GameInstaller installer = device.launchInstaller();
			device.waitFor(installer, R.layout.gi_layout_download_files_question);
			byte[] trial = new byte[512];
			new EncryptFile(FREE_FILE).read(trial);
			// Byte 12 of the decrypted trial file holds the launch count: 1 after the first launch
			// and 2 after the second.
			assertEquals(launch, trial[12]);
			device.click(installer, R.id.bt_ly_download_files_question_no);
			device.leaveOnDownloadAnytime(installer);
		}
	}

	@Test
	public void aTrialFileThatCannotBeWrittenAsksForTheServer() throws Exception
	{
		// A directory at the trial file's path makes the file impossible to write.
		new File(FREE_FILE).mkdirs();
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_license_info);
		assertEquals("Oregon Trail must be validated by the server. Connect to the Internet and start the game again.",
				text(installer));
		device.click(installer, R.id.bt_ly_license_info_ok);
		device.waitForExit();
	}

	private static String text(GameInstaller installer)
	{
		return ((TextView) installer.findViewById(R.id.txMessageLicense)).getText().toString();
	}
}
