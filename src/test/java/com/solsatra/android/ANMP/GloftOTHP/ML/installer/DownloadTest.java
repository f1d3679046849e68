/*
 * Drives the installer through its data-download paths on a simulated device and checks what the
 * player sees and what lands on disk. Each test sets up storage, wifi or the device's server
 * flags, launches GameInstaller, waits for a given layout and clicks its buttons. Downloaded files
 * are checked by their CRC32, and the tracking calls are checked by counting the request strings
 * the server recorded in its received list. The private helpers share one failing-download setup
 * and read text and checksums back.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftOTHP.ML.DevicePart;
import com.solsatra.android.ANMP.GloftOTHP.ML.DeviceTest;
import com.solsatra.android.ANMP.GloftOTHP.ML.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class DownloadTest extends DeviceTest
{
	@Test
	public void allDataFilesPresentGoesStraightToTheGame() throws Exception
	{
		device.installData();
		GameInstaller installer = device.launchInstaller();
		device.waitForGame();
		// mCurrentLayout is private, so it is read by reflection; it must still be 0 once the game
		// is up.
		assertEquals(0, DevicePart.getField(GameInstaller.class, installer, "mCurrentLayout"));
		assertTrue("the first run writes the update date", new File(DevicePart.GAME_DIR, "InsTime").exists());
	}

	@Test
	public void noExternalStorageOrTooLittleRoomShowTheirTextAndOkEndsTheInstaller() throws Exception
	{
		// A removed card and a card with too little room share one layout, so one helper checks
		// both texts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		showsTheStorageScreen("No SD card was found. Insert an SD card with 242 MB free and start the game again.");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With 100 free, the text asks for 242 - 100 = 142 MB more; newProcess makes the next
		// launch start afresh rather than reuse the first run's state.
		device.setRoom(100);
		device.newProcess();
		showsTheStorageScreen("There is not enough room on the SD card. Free 142 MB more and start the game again.");
	}

	/**
	 * Ends by pressing OK and expecting the installer to exit, never to start the game.
	 */
	private void showsTheStorageScreen(String text) throws Exception
	{
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_sd_space_info);
		assertEquals(text, text(installer, R.id.txSdSpaceText));
		device.click(installer, R.id.bt_ly_sd_space_ok);
		device.waitForExit();
	}

	@Test
	public void yesWithWifiDownloadsTheMissingFilesAndOkStartsTheGame() throws Exception
	{
		// Only these two files are missing, so the download must fetch both and leave the rest
		// alone.
		device.installData("data/0", "data/1");
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_download_files_question);
		device.click(installer, R.id.bt_ly_download_files_question_yes);
		device.waitFor(installer, R.layout.gi_layout_success_downloaded);
		// A CRC32 over the whole file fails on a short file or on a single flipped bit.
		assertEquals(3015426175L, crc("data/0"));
		assertEquals(368605406L, crc("data/1"));
		// The game starts only after OK on the success screen, not as soon as the files arrive.
		assertFalse(GameInstaller.sbStarted);
		device.click(installer, R.id.bt_ly_success_downloaded_ok);
		device.waitForGame();
		assertTrue(GameInstaller.sbStarted);
	}

	@Test
	public void aBrokenConnectionIsOpenedAgainAndTheDownloadGoesOn() throws Exception
	{
		device.installData("data/1");
		// The server sends its headers, clears cut and throws, so only the first connection
		// breaks; the installer must reconnect and still produce a correct file.
		device.server.cut = true;
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_download_files_question);
		device.click(installer, R.id.bt_ly_download_files_question_yes);
		device.waitFor(installer, R.layout.gi_layout_success_downloaded);
		assertEquals(368605406L, crc("data/1"));
		device.click(installer, R.id.bt_ly_success_downloaded_ok);
		device.waitForGame();
	}

	@Test
	public void withoutWifiLaterEndsOnTheDownloadAnytimeScreen() throws Exception
	{
		device.setWifi(false);
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_download_files_question);
		device.click(installer, R.id.bt_ly_download_files_question_yes);
		device.waitFor(installer, R.layout.gi_layout_download_files_no_wifi_question);
		assertEquals("Later", text(installer, R.id.bt_ly_download_files_no_wifi_question_no));
		device.click(installer, R.id.bt_ly_download_files_no_wifi_question_no);
		device.leaveOnDownloadAnytime(installer);
		assertEquals("You can download the game data any time by starting the game again.",
				text(installer, R.id.txDownloadAnytime));
	}

	@Test
	public void withoutWifiYesOpensTheWifiSettingsAndComingBackWithWifiDownloads() throws Exception
	{
		device.installData("data/0");
		device.setWifi(false);
		device.launch();
		// The activity is driven through its own controller so that a pause and resume can be
		// played later.
		ActivityController<GameInstaller> controller = device.start(GameInstaller.class, device.nextStarted(GameInstaller.class));
		GameInstaller installer = controller.get();
		device.waitFor(installer, R.layout.gi_layout_download_files_question);
		device.click(installer, R.id.bt_ly_download_files_question_yes);
		device.waitFor(installer, R.layout.gi_layout_download_files_no_wifi_question);
		device.click(installer, R.id.bt_ly_download_files_no_wifi_question_yes);
		// Yes on the no-wifi screen must lead to an intent for the wifi settings.
		device.nextStarted(Settings.ACTION_WIFI_SETTINGS);
		device.setWifi(true);
		// Wifi is on before the resume, and the test relies on the resume to go on with the
		// download.
		controller.pause().resume();
		device.waitFor(installer, R.layout.gi_layout_success_downloaded);
		device.click(installer, R.id.bt_ly_success_downloaded_ok);
		device.waitForGame();
	}

	@Test
	public void aFileWithAWrongByteShowsTheDownloadErrorScreen() throws Exception
	{
		// With damaged set, the server flips one bit in each file's last byte, so the checksum
		// check fails.
		GameInstaller installer = aDamagedPackFailsToDownload("data/0");
		assertFalse("the damaged file is deleted", new File(DevicePart.GAME_DIR, "data/0").exists());
		device.click(installer, R.id.bt_ly_download_files_error_no);
		device.leaveOnDownloadAnytime(installer);
	}

	@Test
	public void trackingRecordsEachEventOnceAndTheGameStartPingsTheServer() throws Exception
	{
		GameInstaller installer = aDamagedPackFailsToDownload("data/1");
		// Damage is switched off before Yes on the error screen so that the retry succeeds.
		device.server.damaged = false;
		device.click(installer, R.id.bt_ly_download_files_error_yes);
		device.waitFor(installer, R.layout.gi_layout_success_downloaded);
		device.click(installer, R.id.bt_ly_success_downloaded_ok);
		device.waitForGame();
		// The failed attempt and its retry must still leave one record of each event.
		assertEquals(1, count("action=GameLaunchedForTheFirstTime"));
		assertEquals(1, count("action=ResourcesFirstDownloadStart"));
		assertEquals(1, count("action=ResourcesFileDownloaded"));
		// The launch ping can arrive after the game has started, so the test polls for up to 5 s
		// in 10 ms steps before it asserts.
		long deadline = System.currentTimeMillis() + 5000;
		while (count("/redir/hdloading.php?game=OTHP") == 0 && System.currentTimeMillis() < deadline)
			Thread.sleep(10);
		assertEquals(1, count("/redir/hdloading.php?game=OTHP"));
		// The surrounding ampersands make the id match a whole parameter that is neither the first
		// nor the last.
		assertTrue(count("&udid=" + DevicePart.DEVICE_ID + "&") == 1);
	}

	/**
	 * Leaves the installer on the download error screen with the given file missing and the server
	 * still sending damaged data.
	 */
	private GameInstaller aDamagedPackFailsToDownload(String missing) throws Exception
	{
		device.installData(missing);
		device.server.damaged = true;
		GameInstaller installer = device.launchInstaller();
		device.waitFor(installer, R.layout.gi_layout_download_files_question);
		device.click(installer, R.id.bt_ly_download_files_question_yes);
		device.waitFor(installer, R.layout.gi_layout_download_files_error);
		return installer;
	}

	private int count(String part)
	{
		int n = 0;
		// Server threads add to the synchronized list while the test reads it, so iterating needs
		// the list's own lock.
		synchronized (device.server.received)
		{
			for (String request : device.server.received)
				if (request.contains(part))
					n++;
		}
		return n;
	}

	private static String text(GameInstaller installer, int id)
	{
		return ((TextView) installer.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the whole file into memory; the name is taken relative to the game directory.
	 */
	private static long crc(String name) throws Exception
	{
		CRC32 crc = new CRC32();
		crc.update(Files.readAllBytes(new File(DevicePart.GAME_DIR, name).toPath()));
		return crc.getValue();
	}
}
