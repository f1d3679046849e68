package com.solsatra.android.ANMP.GloftOTHP.ML;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftOTHP.ML.installer.GameInstaller;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: a tap on the game's icon on the Robolectric host, with the device's part
 * and the stand-in servers. Prints each screen the installer shows; on a screen that
 * waits for the user it taps the next button named in -Dtaps (labels, comma separated),
 * or stops there when none is left.
 */
public class GameStart extends DeviceTest
{
	@Test
	public void start() throws Exception
	{
		List<String> taps = new ArrayList<String>();
		// An unset or empty property means no taps, so the run stops at the first screen that has
		// a button.
		if (!System.getProperty("taps", "").isEmpty())
			taps.addAll(Arrays.asList(System.getProperty("taps").split(",")));
		say("tap on the icon: OregonTrail");
		if (device.launch().get().isFinishing())
			say("OregonTrail hands over to GameInstaller");
		GameInstaller installer = device.start(GameInstaller.class, device.nextStarted(GameInstaller.class)).get();
		int shown = 0;
		while (true)
		{
			int layout = device.nextScreen(installer, shown);
			if (layout == 0)
				break;
			shown = layout;
			List<Button> buttons = new ArrayList<Button>();
			say("screen " + installer.GetLayoutName(layout) + ":" + texts(installer.findViewById(android.R.id.content), buttons));
			// A screen with no visible button does not wait for a tap, so the loop goes on to the
			// next screen.
			if (buttons.isEmpty())
				continue;
			if (taps.isEmpty())
			{
				say("waits for the user");
				return;
			}
			// Labels match after trimming, ignoring case. A label that matches no button is used
			// up without a tap, and nextScreen then waits with no deadline.
			String tap = taps.remove(0).trim();
			for (Button button : buttons)
				if (button.getText().toString().equalsIgnoreCase(tap))
				{
					say("tap: " + tap);
					device.click(installer, button.getId());
				}
		}
		if (GameInstaller.sbStarted)
		{
			device.waitForGame();
			say("OregonTrail: the game runs");
		}
		else
			say("the installer ended the app: System.exit(" + DevicePart.exitStatus + ")");
	}

	private static String texts(View view, List<Button> buttons)
	{
		String out = "";
		// Hidden views are skipped together with their children. Button is tested before TextView
		// because a Button is a TextView.
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof Button)
		{
			buttons.add((Button) view);
			out += " [" + ((Button) view).getText() + "]";
		}
		else if (view instanceof TextView)
			out += " \"" + ((TextView) view).getText() + "\"";
		else if (view instanceof ProgressBar)
			out += " (progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax() + ")";
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out += texts(((ViewGroup) view).getChildAt(i), buttons);
		return out;
	}

	private static void say(String line)
	{
		System.out.println("== " + line);
	}
}
