/*
 * Garden adds no state; its constructors only forward to Entity, giving GardenDao a distinct type.
 */
package com.bradevio.ee.zhiwuyuan.entity;

public class Garden extends Entity { 
	public Garden() {
		super();
	}

	public Garden(Long setId, String setTitle, String setSummary,
			String setThumb, String setCtime, String setNext) {
		super(setId, setTitle, setSummary, setThumb, setCtime, setNext);
	} 

}
