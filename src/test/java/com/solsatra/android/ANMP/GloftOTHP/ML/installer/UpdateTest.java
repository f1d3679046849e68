/*
 * Checks the installer's version check against the server's update page. Each test installs all
 * the data, dates the last check back, sets the live release or an odd reply, and follows the
 * screen that results to either the browser, the game or an exit. The server builds its reply from
 * liveRelease: a version and download URL, an error when it is null, or updatePage in place of
 * either.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftOTHP.ML.DevicePart;
import com.solsatra.android.ANMP.GloftOTHP.ML.DeviceTest;
import com.solsatra.android.ANMP.GloftOTHP.ML.R;

import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

public class UpdateTest extends DeviceTest
{
	@Test
	public void aNewerVersionYesOpensTheBrowserAndDoesNotStartTheGame() throws Exception
	{
		device.click(aNewerVersionIsOffered(), R.id.bt_ly_confirm_update_yes);
		device.waitForExit();
		// The server builds the URL from the live release, here 1.0.1.
		assertEquals("http://update.example/OregonTrail-1.0.1.apk", device.nextStarted(Intent.ACTION_VIEW).getDataString());
		// Yes hands off to the browser and exits, so the game must not have started.
		assertFalse(GameInstaller.sbStarted);
	}

	@Test
	public void aNewerVersionNoStartsTheGame() throws Exception
	{
		device.click(aNewerVersionIsOffered(), R.id.bt_ly_confirm_update_no);
		device.waitForGame();
	}

	@Test
	public void theSameVersionSaysSoAndOkStartsTheGame() throws Exception
	{
		GameInstaller installer = launchAWeekAfterTheLastCheck("1.0.0");
		device.waitFor(installer, R.layout.gi_layout_success_downloaded);
		assertEquals("You have the latest version of the game.",
				((TextView) installer.findViewById(R.id.txtMessageInfo)).getText().toString());
		device.click(installer, R.id.bt_ly_success_downloaded_ok);
		device.waitForGame();
		String date = new String(Files.readAllBytes(new File(DevicePart.GAME_DIR, "InsTime").toPath()));
		// InsTime starts with a time in seconds before the first slash; it must lie within 60 s of
		// now.
		assertTrue("the check's date is saved", System.currentTimeMillis() / 1000 - Long.parseLong(date.split("/")[0]) < 60);
	}

	@Test
	public void noAnswerShowsTheRetryScreenAndYesAsksAgain() throws Exception
	{
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
		// so the update check cannot connect.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		GameInstaller installer = launchAWeekAfterTheLastCheck(null);
		device.waitFor(installer, R.layout.gi_layout_retry_update_version);
		// The proxy port is put back before Yes, so the retry reaches the server.
		System.setProperty("http.proxyPort", port);
		device.click(installer, R.id.bt_ly_retry_update_yes);
		device.waitFor(installer, R.layout.gi_layout_success_downloaded);
		device.click(installer, R.id.bt_ly_success_downloaded_ok);
		device.waitForGame();
	}

	@Test
	public void anUnexpectedReplyShowsTheRetryScreen() throws Exception
	{
		// A page with neither the version nor the error format must count as no answer.
		device.server.updatePage = "<html>Service unavailable</html>";
		GameInstaller installer = launchAWeekAfterTheLastCheck(null);
		device.waitFor(installer, R.layout.gi_layout_retry_update_version);
		device.click(installer, R.id.bt_ly_retry_update_no);
		device.waitForGame();
	}

	private GameInstaller aNewerVersionIsOffered() throws Exception
	{
		GameInstaller installer = launchAWeekAfterTheLastCheck("1.0.1");
		device.waitFor(installer, R.layout.gi_layout_confirm_update);
		return installer;
	}

	private GameInstaller launchAWeekAfterTheLastCheck(String liveRelease) throws Exception
	{
		device.installData();
		// Dates the last check 8 back, which, going by this helper's name, is past a week, so the
		// installer checks for updates.
		device.setLastUpdateCheck(8);
		device.server.liveRelease = liveRelease;
		return device.launchInstaller();
	}
}
