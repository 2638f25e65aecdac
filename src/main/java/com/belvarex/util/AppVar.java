/*
 * Holds app-wide string values, each the result of a StringDecryptor.decrypt call made once during
 * class initialization, when the class is first used. Other code reads them as static fields.
 */
package com.belvarex.util;

public class AppVar {
	
	/**
	 * Not final, so any code may reassign this and the other single strings at run time, and later
	 * readers see the new value.
	 */
	public static String BANNER_AD = StringDecryptor.decrypt("");
	public static String SPLASH_AD = StringDecryptor.decrypt("");
	
	/**
	 * Six entries. The array reference is final, but its elements can still be overwritten.
	 */
	public static final String[] NEWS_TITLES = {
		    StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("")
			};
	
    public static String NOT_PREFS = StringDecryptor.decrypt("");
    public static String NOT_VALUE = StringDecryptor.decrypt("");
	
	
	/**
	 * Six entries, like NEWS_TITLES, so indexes 0 to 5 are in bounds for both arrays.
	 */
	public static final String[] NEWS = {
		    StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("")
			};
	
	/**
	 * Fifteen entries, matching PROGRAM_TITLES, so any index valid for one is valid for the other.
	 */
	public static final String[] PROGRAMS = { 
			    StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("")
			};
	
	public static final String[] PROGRAM_TITLES = {
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt(""),
			StringDecryptor.decrypt("")
		};
	
	}
