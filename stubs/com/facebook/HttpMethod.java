/*
 * Stand-in for the Facebook SDK 3.
 */
package com.facebook;

public enum HttpMethod {
	POST
}
