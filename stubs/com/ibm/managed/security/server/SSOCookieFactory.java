package com.ibm.managed.security.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the managed platform's single sign-on cookie: it holds the login, the password and
 * the time it was set (milliseconds), as three lines in base64url.
 */
public class SSOCookieFactory
{
	private static final String COOKIE_NAME = "LWDSSO";
	private static SSOCookieFactory instance = new SSOCookieFactory();

	public static SSOCookieFactory getInstance()
	{
		return instance;
	}

	public void setCookie(String login, String password, HttpServletRequest req, HttpServletResponse res)
	{
		String value = login + "\n" + password + "\n" + System.currentTimeMillis();
		Cookie cookie = new Cookie(COOKIE_NAME, Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8)));
		cookie.setPath("/");
		res.addCookie(cookie);
	}

	/**
	 * {login, password, timestamp} from the request's cookie, or null when it has none.
	 */
	public String[] getCredentials(HttpServletRequest req)
	{
		Cookie[] cookies = req.getCookies();
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			if (cookies[i].getName().equals(COOKIE_NAME)) {
				String[] val = new String(Base64.getUrlDecoder().decode(cookies[i].getValue()), StandardCharsets.UTF_8).split("\n", -1);
				return (val.length == 3) ? val : null;
			}
		}
		return null;
	}

	public void deleteCookie(HttpServletResponse res)
	{
		Cookie cookie = new Cookie(COOKIE_NAME, "");
		cookie.setPath("/");
		cookie.setMaxAge(0);
		res.addCookie(cookie);
	}
}
