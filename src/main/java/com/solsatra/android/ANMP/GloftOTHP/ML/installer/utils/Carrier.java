/*
 * Declares an empty class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

public class Carrier
{
}
