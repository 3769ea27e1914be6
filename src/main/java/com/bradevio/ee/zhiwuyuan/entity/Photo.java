/*
 * Photo carries no extra state; both constructors forward to Entity, so only the type differs.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class Photo extends Entity {

	public Photo() {
		super();
	}

	public Photo(Long setId, String setTitle, String setSummary,
			String setThumb, String setCtime, String setNext) {
		super(setId, setTitle, setSummary, setThumb, setCtime,setNext);
	}
}
