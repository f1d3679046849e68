package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

public interface Config
{
	// subscriber number header, left to the carrier's gateway
	String x_up_subno = null;
}
