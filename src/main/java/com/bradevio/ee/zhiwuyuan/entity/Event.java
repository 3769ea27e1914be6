/*
 * Plain holder for one event as EventsListAdapter shows it: title, places, thumbnail url, start
 * and end times kept as text, and a url. Values are stored exactly as set, with no checks.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class Event {
	/**
	 * An event never given an index reads 0 here, and unset text fields stay null.
	 */
	private int index;
	private String title;
	private String places;
	private String description;
	private String thumb;
	private String stime;
	private String etime;
	private String url;

	public String getEtime() {
		return etime;
	}

	public String getPlaces() {
		return places;
	}

	public String getStime() {
		return stime;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPlaces(String places) {
		this.places = places;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
