/*
 * Pairs three-letter ISO 639-2 language codes with index values 0 to 6. These indices differ from
 * GLMediaPlayer's LANG_* numbers (French is 0 here and 1 there), so values from the two sets must
 * not be mixed.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML;

public class LangDefines {
	
	static final String 	LANG_FR_STR		= "fra";
	static final int    	LANG_FR_IDX		= 0;    
	static final String 	LANG_DE_STR		= "deu";
	static final int    	LANG_DE_IDX		= 1;
	static final String 	LANG_IT_STR		= "ita";
	static final int    	LANG_IT_IDX		= 2;
	static final String 	LANG_SP_STR		= "spa";
	static final int    	LANG_SP_IDX		= 3;
	static final String 	LANG_JP_STR		= "jpn";
	static final int   	    LANG_JP_IDX		= 4;
	static final String 	LANG_EN_STR		= "eng";
	static final int 	    LANG_EN_IDX		= 5;
	static final String 	LANG_KR_STR		= "kor";
	static final int 	    LANG_KR_IDX		= 6;
	
}
