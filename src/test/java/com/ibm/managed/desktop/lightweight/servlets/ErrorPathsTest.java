/*
 * Sends bad input to the servlets of one Jetty shared by the whole class and checks each answer by
 * the page's first H1, a redirect, or whether the LWDSSO cookie is kept. signInFailures also
 * starts a second server, to see how the very first request of a fresh server is answered.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.managed.desktop.lightweight.servlets.WebDesktop.Browser;
import com.ibm.managed.desktop.lightweight.servlets.WebDesktop.Page;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The error paths that the jobs check, through the servlets as web.xml joins them.
 */
public class ErrorPathsTest
{
	@ClassRule
	public static final WebDesktop desktop = new WebDesktop();

	@Test
	public void signInFailures() throws Exception
	{
		Browser b = desktop.browser();
		// A wrong password gets Invalid Login and no LWDSSO cookie; a form without login gets
		// Invalid Data.
		assertEquals("Invalid Login", b.post("/servlet/verify", "login", "bob", "passwd", "nope").heading());
		assertFalse(b.cookies.containsKey("LWDSSO"));
		assertEquals("Invalid Data", b.post("/servlet/verify", "passwd", "bob1").heading());

		// the first request of a fresh server: a sign-in over http
		WebDesktop fresh = new WebDesktop();
		// A second server, stopped in the finally even when an assertion fails, so that this
		// sign-in is its first request; over plain http it is refused with Invalid Data and sets
		// no cookie.
		fresh.before();
		try {
			Browser http = fresh.httpBrowser();
			Page verify = http.post("/servlet/verify", "login", "bob", "passwd", "bob1");
			assertEquals("Invalid Data", verify.heading());
			assertFalse(http.cookies.containsKey("LWDSSO"));
		} finally {
			fresh.after();
		}
		Page home = desktop.httpBrowser().get("/servlet/home");
		// On the shared server a plain http GET of home is redirected to the same path on https
		// port 8443, not to the Jetty's own port.
		assertEquals(302, home.status);
		assertEquals("https://localhost:8443/servlet/home", home.location);
	}

	/** A cookie older than SSO_LIFETIME, or with a password that does not sign in, gets the login page. */
	@Test
	public void staleCookies() throws Exception
	{
		Browser expired = desktop.browser();
		// 9L * 3600 * 1000 is 32,400,000 ms, so the cookie claims to be nine hours old; the answer
		// is the login page, whose heading is Lightweight Desktop.
		expired.cookies.put("LWDSSO", cookie("bob", "bob1", System.currentTimeMillis() - 9L * 3600 * 1000));
		assertEquals("Lightweight Desktop", expired.get("/servlet/home").heading());

		Browser wrong = desktop.browser();
		wrong.cookies.put("LWDSSO", cookie("frank", "nope", System.currentTimeMillis()));
		assertEquals("Lightweight Desktop", wrong.get("/servlet/home").heading());
		// The server also drops the bad cookie: Browser.send removes a name set with Max-Age=0.
		assertFalse(wrong.cookies.containsKey("LWDSSO"));
	}

	/**
	 * Builds the cookie in the layout the server reads: login, password and time in ms joined by
	 * newlines, as UTF-8 in URL-safe Base64 without = padding.
	 */
	private static String cookie(String login, String password, long time)
	{
		String value = login + "\n" + password + "\n" + time;
		return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void unknownOrMissingComponents() throws Exception
	{
		// An unknown name, the same with a trailing slash, an unknown type for a known component,
		// and about without componentType all get Invalid Data.
		Browser b = desktop.signedIn("bob", "bob1");
		assertEquals("Invalid Data", b.get("/servlet/showcomponent?componentName=Nothing&componentType=Link").heading());
		assertEquals("Invalid Data", b.get("/servlet/showcomponent/?componentName=Nothing&componentType=Applet").heading());
		assertEquals("Invalid Data", b.get("/servlet/showcomponent?componentName=Notepad&componentType=Button").heading());
		assertEquals("Invalid Data", b.get("/servlet/aboutcomponent?componentName=Notepad").heading());
	}

	@Test
	public void bookmarkErrors() throws Exception
	{
		Browser b = desktop.signedIn("carol", "carol1");
		b.post("/servlet/changeusercomponent", "action", "Create Bookmark", "name", "Home", "linkUrl", "http://a.example.com/");
		// A second bookmark named Home is refused even with another URL; Edit and Delete with no
		// name chosen get Invalid Choice.
		assertEquals("Invalid Name", b.post("/servlet/changeusercomponent", "action", "Create Bookmark", "name", "Home", "linkUrl", "http://b.example.com/").heading());
		assertEquals("Invalid Choice", b.post("/servlet/editusercomponent", "action", "Edit Bookmark").heading());
		assertEquals("Invalid Choice", b.post("/servlet/editusercomponent", "action", "Delete Bookmark").heading());
	}

	@Test
	public void profileErrors() throws Exception
	{
		Browser b = desktop.signedIn("alice", "alice1");
		// An empty name, the name of the existing Default profile, deleting Default, and deleting
		// a profile that does not exist each get their own heading.
		assertEquals("Invalid Data", b.post("/servlet/changeprofiles", "action", "Create Profile", "profname", "").heading());
		assertEquals("Invalid Profile Name", b.post("/servlet/changeprofiles", "action", "Create Profile", "profname", "Default").heading());
		assertEquals("Invalid Choice", b.post("/servlet/editprofiles", "action", "Delete Profile", "currentprof", "Default").heading());
		assertEquals("Invalid Choice", b.post("/servlet/changeprofiles", "action", "Delete Profile", "currentprof", "Nothing").heading());
	}

	@Test
	public void unknownActions() throws Exception
	{
		Browser b = desktop.signedIn("erin", "erin1");
		assertEquals("Invalid Data", b.post("/servlet/changesettings", "action", "Paint", "currentprof", "Default").heading());
		assertEquals("Invalid Data", b.post("/servlet/changehome", "action", "Paint", "currentprof", "Default").heading());
	}

	@Test
	public void passwordErrors() throws Exception
	{
		Browser b = desktop.signedIn("dave", "dave1");
		// Differing new passwords give Invalid Data; a wrong current one gives Password Error even
		// when both new ones match.
		assertEquals("Invalid Data", b.post("/servlet/changepassword", "action", "Change Password", "passwd", "dave1", "passwd1", "a", "passwd2", "b").heading());
		assertEquals("Password Error", b.post("/servlet/changepassword", "action", "Change Password", "passwd", "nope", "passwd1", "a", "passwd2", "a").heading());
		assertTrue(b.post("/servlet/changepassword", "action", "Cancel").location.endsWith("/servlet/home"));
		// Signing in with dave1 again shows that neither failed attempt changed the password;
		// signedIn throws AssertionError otherwise.
		desktop.signedIn("dave", "dave1");
	}

	@Test
	public void logOffErrors() throws Exception
	{
		Browser b = desktop.signedIn("bob", "bob1");
		// Logging off another user is refused, as is a logoff without login, and the session still
		// works afterwards.
		assertEquals("Illegal Request", b.get("/servlet/logoff?login=carol").heading());
		assertEquals("Invalid Data", b.get("/servlet/logoff").heading());
		assertEquals("Home Page of bob", b.get("/servlet/home").heading());
	}
}
