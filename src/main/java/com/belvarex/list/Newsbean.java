/*
 * Serializable holder for one feed item, passed between screens as an intent extra. The date is
 * kept raw and formatted on each getdate call through GlobalFunctions.ParseDateBalatime.
 */
package com.belvarex.list;

import com.belvarex.util.GlobalFunctions;

import java.io.Serializable;

public class Newsbean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String description;
	public String image;
	String date;
	String threadId;
	String youtube;

	public String getdate() {
		return GlobalFunctions.ParseDateBalatime(date);
	}

	public String getThreadId() {
		return threadId;
	}

	public String getYoutube() {
		return youtube;
	}
}
