/*
 * Checks that UrlBuilder appends the receiver's MAC, URL-encoded, plus an empty token and
 * dlang=eng to a request URL. It also checks that a host set in the system property replaces the
 * URL's host, that null gives null, and that a token is kept per MAC.
 */
package com.zendanor.remoteapp.vtuner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class UrlBuilderTest {

	private static final String LOGIN_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?";

	/**
	 * The property is JVM-wide, so it is cleared after each test or it would carry over to later
	 * tests.
	 */
	@After
	public void clearHost() {
		System.clearProperty(UrlBuilder.SERVER_HOST_PROPERTY);
	}

	@Test
	public void requestsGoToTheHostSetAndCarryTheReceiversParameters() {
		UrlBuilder builder = UrlBuilder.getInstance("00:05:CD:AA:BB:CC");

		// Each colon in the MAC becomes %3A, and the token is empty because none has been set for
		// this MAC.
		assertEquals(LOGIN_URL + "mac=00%3A05%3ACD%3AAA%3ABB%3ACC&token=&dlang=eng",
				builder.getRequestUrlAndr(LOGIN_URL));

		// From here the expected URL swaps denon2.vtuner.com:80 for localhost:8123 while keeping
		// path and query.
		System.setProperty(UrlBuilder.SERVER_HOST_PROPERTY, "localhost:8123");
		assertEquals("http://localhost:8123/setupapp/denon/asp/browsexm2/navXML.asp?gofile=Search"
				+ "&mac=00%3A05%3ACD%3AAA%3ABB%3ACC&token=&dlang=eng",
				builder.getRequestUrlAndr("http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/navXML.asp?gofile=Search"));
		assertNull(builder.getRequestUrlAndr(null));
	}

	@Test
	public void anotherReceiverStartsWithoutAToken() {
		UrlBuilder first = UrlBuilder.getInstance("00:05:CD:00:00:01");
		first.setMacValue(null, "abc");
		assertEquals("abc", UrlBuilder.getInstance("00:05:CD:00:00:01").getMacValue());

		// A MAC that was never given a token reads null, so the "abc" set for the first MAC must
		// not reach it.
		assertNull(UrlBuilder.getInstance("00:05:CD:00:00:02").getMacValue());
	}
}
