/*
 * Kepu adds nothing to Entity; both constructors forward unchanged, so only its type differs.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class Kepu extends Entity {

	public Kepu() {
		super();
	}

	public Kepu(Long setId, String setTitle, String setSummary, String setThumb, String setCtime, String setNext) {
		super(setId, setTitle, setSummary, setThumb, setCtime, setNext);
	}
}
