/*
 * Declares object lookup by name and an injection step for implementers.
 */
package com.bradevio.ee.share;

public interface IInjection {
	public Object GetObject(String objectName);
	
	public void Injection();
}
