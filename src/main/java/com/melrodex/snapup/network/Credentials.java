/*
 * Basic-auth username and password that the network classes send to the server.
 */
package com.melrodex.snapup.network;

public class Credentials {

	static final String USERNAME = "snapup";
	static final String PASSWORD = "PASSWORD_PLACEHOLDER";
}
