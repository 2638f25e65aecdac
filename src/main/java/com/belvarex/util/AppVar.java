package com.belvarex.util;

public class AppVar {
	
	public static String BANNER_AD = AppVar$AppVar.decrypt("");
	public static String SPLASH_AD = AppVar$AppVar.decrypt("");
	
	public static final String[] NEWS_TITLES = {
		    AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt("")
			};
	
    public static String NOT_PREFS = AppVar$AppVar.decrypt("");
    public static String NOT_VALUE = AppVar$AppVar.decrypt("");
	
	
	public static final String[] NEWS = {
		    AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt("")
			};
	
	public static final String[] PROGRAMS = { 
			    AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt(""),
				AppVar$AppVar.decrypt("")
			};
	
	public static final String[] PROGRAM_TITLES = {
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt(""),
			AppVar$AppVar.decrypt("")
		};
	
	}
