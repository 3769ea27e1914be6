/*
 * Plain holder for one message: int id, title, desc, type and url, stored as set with no checks;
 * an unset id reads as 0 and unset text as null.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class ServiceMessage {
	private int id;
	private String title;
	private String desc;
	private String type;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
