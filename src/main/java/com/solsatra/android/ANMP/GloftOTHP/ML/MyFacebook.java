package com.solsatra.android.ANMP.GloftOTHP.ML;

/**
 * Stand-in for the game's Facebook sign-in, a service that is not rebuilt here:
 * it only lets the renderer's init() call run.
 */
class MyFacebook
{
	static void init()
	{
		System.out.println("MyFacebook.init");
	}
}
