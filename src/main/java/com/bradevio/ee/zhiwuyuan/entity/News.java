/*
 * News adds no fields; its constructors forward to Entity, and only its type differs.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class News extends Entity {
	public News() {
		super();
	}

	public News(Long setId, String setTitle, String setSummary,
			String setThumb, String setCtime, String setNext) {
		super(setId, setTitle, setSummary, setThumb, setCtime, setNext);
	}
}
