/*
 * Declares an empty public class with no fields or methods.
 */
package com.bradevio.ee.share;

public class ShareFactory {
}
