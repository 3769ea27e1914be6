/*
 * Package-private callback that receives a raw JSON string to parse.
 */
package com.bradevio.ee.wby.base;

interface ParsJson {
	public void parseJson(String json);
}
