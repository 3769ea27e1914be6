/*
 * Plain base record for the Flower, Garden, Kepu, News and Photo types, holding a Long id plus
 * title, summary, thumbnail, creation-time and next strings, all nullable and set either through
 * the six-argument constructor or the setters.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class Entity {
	private Long id;
	private String title;
	private String summary;
	private String thumb;
	/**
	 * Creation time is kept as the string it was given; nothing here parses or validates it.
	 */
	private String ctime;
	private String next; // 扩展字段,自定义页面地址
	public Entity() {
	}

	public Entity(Long setId, String setTitle, String setSummary,
			String setThumb, String setCtime, String setNext) {
		id = setId;
		title = setTitle;
		summary = setSummary;
		thumb = setThumb;
		ctime = setCtime;
		next = setNext;
	}

	public String getCtime() {
		return ctime;
	}

	public Long getId() {
		return id;
	}

	public String getNext() {
		return next;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
