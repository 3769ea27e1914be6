/*
 * Flower adds no fields; both constructors pass straight through to Entity, so it differs only by
 * type.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class Flower extends Entity {
	public Flower() {
		super();
	}

	public Flower(Long setId, String setTitle, String setSummary,
			String setThumb, String setCtime, String setNext) {
		super(setId, setTitle, setSummary, setThumb, setCtime, setNext);
	}
}
