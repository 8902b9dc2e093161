/*
 * Walks the desktop's pages through one Jetty shared by every test of the class, clicking through
 * forms with Browser.submit, which takes a page's form action, hidden fields and named button; a
 * test therefore fails if the markup no longer offers a field or button it uses. Answers are
 * checked by the first H1, by redirect locations and by exact HTML fragments, with section cutting
 * one part of a page out. Tests that change a password or profile end by signing in or reading the
 * result again.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.managed.desktop.lightweight.servlets.WebDesktop.Browser;
import com.ibm.managed.desktop.lightweight.servlets.WebDesktop.Page;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * One test for each job of the desktop (DESIGN.md), through the servlets as web.xml joins them.
 * Each test has its own user, so that no test sees another's changes.
 */
public class JobsTest
{
	@ClassRule
	public static final WebDesktop desktop = new WebDesktop();

	/** The part of a page between two markers. */
	static String section(Page page, String from, String to)
	{
		int start = page.body.indexOf(from);
		return page.body.substring(start, page.body.indexOf(to, start));
	}

	@Test
	public void signInWithTheForm() throws Exception
	{
		Browser b = desktop.browser();
		Page login = b.get("/servlet/home");
		assertEquals("Lightweight Desktop", login.heading());
		// submit posts to the login page's own form action with its hidden fields, so this takes
		// the same path as a person at the form; verify then redirects to the https address on
		// port 8443.
		Page verified = b.submit(login, "Login", "login", "bob", "passwd", "bob1", "profile", "");
		assertEquals("https://localhost:8443/servlet/home", verified.location);
		assertEquals("Home Page of bob", b.get("/servlet/home").heading());
	}

	@Test
	public void homePageShowsTheCatalogueAsTheProfileSays() throws Exception
	{
		Page home = desktop.signedIn("bob", "bob1").get("/servlet/home");
		// The BODY tag carries the profile's five colours in a fixed order, BGCOLOR, TEXT, LINK,
		// VLINK, ALINK, which colourSettings checks the same way.
		assertTrue(home.body.contains("<BODY BGCOLOR=\"teal\" TEXT=\"white\" LINK=\"white\" VLINK=\"white\" ALINK=\"blue\">"));
		// Each section runs from its H2 to the next one, so a component in the wrong section
		// fails: Notepad must be an icon link among Programs, and neither Timesheet nor Example
		// may be there.
		String programs = section(home, "<H2>Programs</H2>", "<H2>Tasks</H2>");
		assertTrue(programs, programs.contains("<A HREF=/servlet/showcomponent/?componentName=Notepad&componentType=Applet TARGET=\"Notepad\"><IMG SRC=https://localhost:8443/icons/other.gif"));
		assertFalse(programs.contains("Timesheet") || programs.contains("Example"));
		String tasks = section(home, "<H2>Tasks</H2>", "<H2>Links</H2>");
		assertTrue(tasks, tasks.contains("<A HREF=http://www.example.com/timesheet TARGET=\"Timesheet\"><IMG"));
		String links = section(home, "<H2>Links</H2>", "<H2>Bookmarks</H2>");
		assertTrue(links, links.contains("<A HREF=http://www.example.com/ TARGET=\"Example\"><IMG"));
		assertTrue(links, links.contains("<A HREF=http://www.example.org/ TARGET=\"Example Org\"><IMG"));
		assertFalse(home.body.contains("Payroll"));
		assertTrue(home.body.contains("<A HREF=\"/servlet/logoff?login=bob\">"));
	}

	@Test
	public void showComponent() throws Exception
	{
		Browser b = desktop.signedIn("bob", "bob1");
		// The + encodes the space of Example Org; a Link component is answered with a 302 to its
		// own URL, not a page.
		Page link = b.get("/servlet/showcomponent?componentName=Example+Org&componentType=Link");
		assertEquals(302, link.status);
		assertEquals("http://www.example.org/", link.location);
		// An Applet component gets a page of its own, whose APPLET tag has unquoted CODE and
		// ARCHIVE values.
		Page applet = b.get("/servlet/showcomponent/?componentName=Notepad&componentType=Applet");
		assertEquals("Notepad", applet.heading());
		assertTrue(applet.body, applet.body.contains("<APPLET CODE=Notepad.class"));
		assertTrue(applet.body.contains("ARCHIVE=notepad.jar"));
	}

	@Test
	public void aboutComponent() throws Exception
	{
		Page about = desktop.signedIn("bob", "bob1").get("/servlet/aboutcomponent?componentName=Notepad&componentType=Applet");
		assertEquals("About Notepad", about.heading());
		assertTrue(about.body.contains("A small text editor that runs as an applet."));
	}

	@Test
	public void bookmarks() throws Exception
	{
		Browser b = desktop.signedIn("carol", "carol1");
		Page select = b.get("/servlet/selectusercomponent");
		// Opening the new-bookmark form and cancelling it is answered with a redirect.
		assertEquals(302, b.submit(b.submit(select, "New Bookmark"), "Cancel").status);
		Page created = b.submit(b.submit(select, "New Bookmark"), "Create Bookmark", "name", "Zeta", "linkUrl", "http://zeta.example.com/");
		assertTrue(created.location.endsWith("/servlet/selectusercomponent"));
		b.submit(b.submit(select, "New Bookmark"), "Create Bookmark", "name", "Alpha", "linkUrl", "alpha.example.com");
		select = b.get("/servlet/selectusercomponent");
		// Alpha is listed before Zeta though created after it, one OPTION per line; Alpha's URL
		// without a scheme was accepted.
		assertTrue(select.body, select.body.contains("<OPTION>Alpha\n<OPTION>Zeta\n"));

		// select still holds the page read before the edits; submit only needs its form, field
		// names and buttons, so the stale copy can be reused.
		Page edit = b.submit(select, "Edit Bookmark", "name", "Zeta");
		assertTrue(edit.body.contains("VALUE=\"http://zeta.example.com/\""));
		b.submit(edit, "Save Bookmark", "linkUrl", "http://zeta2.example.com/");
		// Deleting asks first: the Warning: page holds its own form, and submitting its Delete
		// Bookmark confirms.
		Page warning = b.submit(select, "Delete Bookmark", "name", "Alpha");
		assertEquals("Warning:", warning.heading());
		b.submit(warning, "Delete Bookmark");
		b.submit(b.submit(select, "New Bookmark"), "Create Bookmark", "name", "Tom & Jerry's", "linkUrl", "http://tj.example.com/");
		// A bookmark with an empty URL is still accepted with a redirect.
		assertEquals(302, b.submit(b.submit(select, "New Bookmark"), "Create Bookmark", "name", "Later", "linkUrl", "").status);

		// The bookmarks section ends at the first <HR> after its heading.
		String bookmarks = section(b.get("/servlet/home"), "<H2>Bookmarks</H2>", "<HR>");
		assertTrue(bookmarks, bookmarks.contains("<A HREF='http://zeta2.example.com/' TARGET=\"Zeta\">Zeta</A>"));
		assertFalse(bookmarks.contains("Alpha"));
		// The name is escaped as &amp; and &#39; both in TARGET and in the text, while the URL
		// sits in single quotes.
		assertTrue(bookmarks, bookmarks.contains("<A HREF='http://tj.example.com/' TARGET=\"Tom &amp; Jerry&#39;s\">Tom &amp; Jerry&#39;s</A>"));
		assertTrue(bookmarks, bookmarks.contains("TARGET=\"Later\">Later</A>"));
		assertTrue(b.submit(select, "Return Home").location.endsWith("/servlet/home"));
	}

	/** Two users at the same time each get their own home page. */
	@Test
	public void usersAtTheSameTimeGetTheirOwnPages() throws Exception
	{
		// Each user signs in on this thread, then both browsers, each with its own cookie map, ask
		// for home 50 times at once; a set holding anything but the user's own heading would mean
		// a page went to the wrong user.
		ExecutorService pool = Executors.newFixedThreadPool(2);
		List<Future<Set<String>>> headings = new ArrayList<>();
		for (String login : List.of("bob", "carol")) {
			Browser b = desktop.signedIn(login, login + "1");
			headings.add(pool.submit(() -> {
				Set<String> seen = new HashSet<>();
				for (int i = 0; i < 50; i++)
					seen.add(b.get("/servlet/home").heading());
				return seen;
			}));
		}
		pool.shutdown();
		// Future.get waits for the thread and rethrows its failure wrapped in an
		// ExecutionException.
		assertEquals(Set.of("Home Page of bob"), headings.get(0).get());
		assertEquals(Set.of("Home Page of carol"), headings.get(1).get());
	}

	@Test
	public void profiles() throws Exception
	{
		Browser b = desktop.signedIn("alice", "alice1");
		Page list = b.get("/servlet/editprofiles");
		assertTrue(list.body.contains("Your profile: Default"));
		b.submit(b.submit(list, "New Profile"), "Create Profile", "profname", "Travel");
		b.submit(b.submit(list, "New Profile"), "Create Profile", "profname", "Spare");
		// The list page is read afresh so its form offers both new profiles.
		list = b.submit(b.get("/servlet/editprofiles"), "Set As My Profile", "currentprof", "Travel");
		assertTrue(list.body.contains("Your profile: Travel"));
		assertTrue(list.body, list.body.contains("<OPTION SELECTED>Travel\n"));

		// Deleting Spare goes through a Warning page, and confirming redirects to the list with
		// adminUser=true.
		Page warning = b.submit(list, "Delete Profile", "currentprof", "Spare");
		assertTrue(b.submit(warning, "Delete Profile").location.endsWith("/servlet/editprofiles?adminUser=true"));
		list = b.get("/servlet/editprofiles");
		assertFalse(list.body.contains("Spare"));
		// The list's buttons redirect to the settings and page-content editors with the chosen
		// profile, the user and adminUser in the query.
		assertTrue(b.submit(list, "Edit Settings", "currentprof", "Travel").location
				.endsWith("/servlet/settings?currentprof=Travel&user=alice&adminUser=true"));
		assertTrue(b.submit(list, "Edit Page Content", "currentprof", "Travel").location
				.endsWith("/servlet/edithome?currentprof=Travel&user=alice&adminUser=true"));
		assertTrue(b.submit(list, "Return Home").location.endsWith("/servlet/home"));

		// a profile named at sign-in becomes the current one
		Browser again = desktop.browser();
		// A fresh browser signing in with profile Default makes Default current again for alice.
		again.submit(again.get("/servlet/home"), "Login", "login", "alice", "passwd", "alice1", "profile", "Default");
		assertTrue(again.get("/servlet/editprofiles").body.contains("Your profile: Default"));
	}

	@Test
	public void colourSettings() throws Exception
	{
		Browser b = desktop.signedIn("erin", "erin1");
		Page settings = b.get("/servlet/settings?currentprof=Default");
		assertEquals("Settings of the Profile Default", settings.heading());
		Page saved = b.submit(settings, "Save Settings", "bgcolor", "navy", "text", "yellow", "link", "white", "vlink", "silver", "alink", "red");
		assertTrue(saved.location.endsWith("/servlet/home"));
		assertTrue(b.get("/servlet/home").body.contains("<BODY BGCOLOR=\"navy\" TEXT=\"yellow\" LINK=\"white\" VLINK=\"silver\" ALINK=\"red\">"));

		// "default" takes the Default profile's colour
		b.post("/servlet/changeprofiles", "action", "Create Profile", "profname", "Bright");
		// Bright, created by the post above, gets default for BGCOLOR, LINK and ALINK; once it is
		// current the home page shows navy, white and red from Default beside its own black and
		// blue.
		b.submit(b.get("/servlet/settings?currentprof=Bright"), "Save Settings", "bgcolor", "default", "text", "black", "link", "default", "vlink", "blue", "alink", "default");
		b.post("/servlet/editprofiles", "action", "Set As My Profile", "currentprof", "Bright");
		assertTrue(b.get("/servlet/home").body.contains("<BODY BGCOLOR=\"navy\" TEXT=\"black\" LINK=\"white\" VLINK=\"blue\" ALINK=\"red\">"));
	}

	@Test
	public void pageContent() throws Exception
	{
		Browser b = desktop.signedIn("frank", "frank1");
		Page edit = b.get("/servlet/edithome?currentprof=Default");
		// Each component is a field named after it with Linked or Icon; Linked ones become plain
		// list items with their name as text, Icon ones keep their picture.
		Page saved = b.submit(edit, "Save Page Content", "Notepad", "Linked", "Timesheet", "Linked", "Example Org", "Linked", "Example", "Icon");
		assertTrue(saved.location.endsWith("/servlet/home"));

		Page home = b.get("/servlet/home");
		assertTrue(home.body, home.body.contains("<LI>&nbsp;&nbsp;<A HREF=/servlet/showcomponent/?componentName=Notepad&componentType=Applet TARGET=\"Notepad\">Notepad</A></LI>"));
		assertTrue(home.body.contains("<LI>&nbsp;&nbsp;<A HREF=http://www.example.com/timesheet TARGET=\"Timesheet\">Timesheet</A></LI>"));
		// The quoting is checked as the page has it: Example Org's address is in single quotes,
		// the other two are unquoted.
		assertTrue(home.body.contains("<LI>&nbsp;&nbsp;<A HREF='http://www.example.org/' TARGET=\"Example Org\">Example Org</A></LI>"));
		assertTrue(home.body.contains("<A HREF=http://www.example.com/ TARGET=\"Example\"><IMG"));
		// The edit page opens with the saved choice selected.
		assertTrue(b.get("/servlet/edithome?currentprof=Default").body.contains("<SELECT NAME=\"Notepad\"><OPTION VALUE=\"Linked\" SELECTED>"));
	}

	@Test
	public void changePassword() throws Exception
	{
		Browser b = desktop.signedIn("dave", "dave1");
		Page changed = b.submit(b.get("/servlet/editpassword"), "Change Password", "passwd", "dave1", "passwd1", "dave2", "passwd2", "dave2");
		// A changed password ends the session: the answer redirects to logoff for dave.
		assertTrue(changed.location.endsWith("/servlet/logoff?login=dave"));
		assertEquals("Lightweight Desktop", b.get("/servlet/logoff?login=dave").heading());

		Browser old = desktop.browser();
		// The old password no longer signs in; the next line signs in with the new one, failing
		// with AssertionError if it is refused.
		assertEquals("Invalid Login", old.post("/servlet/verify", "login", "dave", "passwd", "dave1").heading());
		desktop.signedIn("dave", "dave2");
	}

	@Test
	public void logOff() throws Exception
	{
		Browser b = desktop.signedIn("bob", "bob1");
		Page login = b.get("/servlet/logoff?login=bob");
		assertEquals("Lightweight Desktop", login.heading());
		// Logoff removes the LWDSSO cookie, so the next request for home gets the login page.
		assertFalse(b.cookies.containsKey("LWDSSO"));
		assertEquals("Lightweight Desktop", b.get("/servlet/home").heading());
	}

	@Test
	public void profilePageIsNotYetImplemented() throws Exception
	{
		assertEquals("Not Yet Implemented", desktop.signedIn("bob", "bob1").get("/servlet/profile").heading());
	}

	@Test
	public void secureOnlyModeRedirectsHttpToHttps() throws Exception
	{
		// System properties are shared by the whole JVM and the Jetty runs in this one, so the
		// servlets see this setting; the finally clears it so other tests run without it.
		System.setProperty("sso.cookie.secure", "true");
		try {
			Page page = desktop.httpBrowser().get("/servlet/settings?currentprof=Default");
			assertEquals(302, page.status);
			// The http request is redirected to the same path and query over https on port 8443.
			assertEquals("https://localhost:8443/servlet/settings?currentprof=Default", page.location);
		} finally {
			System.clearProperty("sso.cookie.secure");
		}
	}
}
