/*
 * Runs the login applet as the login page would start it and follows it to a signed-in home page.
 * The test writes its own LWD_HOME, serves it with a WebDesktop of its own, and reads the applet's
 * class and PARAM pairs from the page, which AppletHost.main gets as arguments. The applet's
 * fields, button and message label are found by walking its AWT tree, and the showDocument line
 * that the host prints to System.out is read back as the address the browser would open.
 */
package com.ibm.managed.desktop.lightweight.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.servlets.WebDesktop;
import com.ibm.managed.desktop.lightweight.servlets.WebDesktop.Browser;
import com.ibm.managed.desktop.lightweight.servlets.WebDesktop.Page;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import applethost.AppletHost;

/**
 * With JAVA_LOGIN=yes the login page carries the login applet; run in the applet host
 * stand-in (under Xvfb) with the page's parameters, it signs in and sends the browser through the
 * verify servlet.
 */
public class LoginAppletTest
{
	@Test
	public void signInWithTheLoginApplet() throws Exception
	{
		// the web application's LWD_HOME, but for JAVA_LOGIN=yes
		Path home = Files.createTempDirectory("lwd");
		// A relative path, so the test must run with the project root as its working directory.
		Path lwd = Path.of("src/main/webapp/WEB-INF/lwd");
		Files.createDirectories(home.resolve("config"));
		// Only the exact text JAVA_LOGIN=no is replaced; if the file spells it otherwise the page
		// carries no applet and the find below fails.
		Files.writeString(home.resolve("config/lwdconfig.properties"),
				Files.readString(lwd.resolve("config/lwdconfig.properties")).replace("JAVA_LOGIN=no", "JAVA_LOGIN=yes"));
		Files.createSymbolicLink(home.resolve("templates"), lwd.resolve("templates").toAbsolutePath());
		// Set before desktop.before() starts the server; the web application runs in this JVM with
		// the parent class loader first, so its servlets share these static settings.
		LWDesktop.setHome(home.toString());
		LWDesktop.initLoggers();
		// A server of its own rather than a class rule, since it must start after the home above
		// is set.
		WebDesktop desktop = new WebDesktop();
		desktop.before();
		try {
			// a password with characters that a query string must encode
			desktop.signedIn("bob", "bob1").post("/servlet/changepassword", "action", "Change Password", "passwd", "bob1", "passwd1", "b&b=1", "passwd2", "b&b=1");
			// bob's password on this server is now b&b=1, which the applet is given at its second
			// attempt.
			Browser browser = desktop.browser();
			Page login = browser.get("/servlet/home");
			Matcher code = Pattern.compile("<APPLET CODE=\"([^\"]*)\"").matcher(login.body);
			assertTrue(login.body, code.find());
			List<String> args = new ArrayList<>(List.of(code.group(1)));
			Matcher param = Pattern.compile("<PARAM NAME=\"([^\"]*)\" VALUE=\"([^\"]*)\">").matcher(login.body);
			while (param.find())
				args.add(param.group(1) + "=" + param.group(2));

			PrintStream console = System.out;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Autoflush makes each print of the applet reach the buffer at once; the finally below
			// puts the console back even when an assertion fails.
			System.setOut(new PrintStream(out, true));
			try {
				AppletHost.main(args.toArray(new String[0]));
				Container applet = (Container) Frame.getFrames()[0].getComponent(0);
				assertEquals(new Color(0x008080), applet.getBackground());
				List<Component> parts = new ArrayList<>();
				collect(applet, parts);
				List<TextField> fields = new ArrayList<>();
				Button loginButton = null;
				Label message = null;
				// collect lists components depth first, so the first TextField is the login field
				// and the second the password; if several buttons or blank labels exist, the last
				// one met is kept.
				for (Component c : parts) {
					if (c instanceof TextField)
						fields.add((TextField) c);
					else if (c instanceof Button)
						loginButton = (Button) c;
					else if (c instanceof Label && ((Label) c).getText().trim().isEmpty())
						message = (Label) c;
				}
				fields.get(0).setText("bob");
				fields.get(1).setText("wrong");
				press(loginButton);
				// press returns only after the event has been dispatched, so when the applet
				// handles the press on the event thread the message is already set.
				assertEquals("Login failed.  Try again.", message.getText());
				assertFalse(out.toString().contains("showDocument"));

				fields.get(1).setText("b&b=1");
				press(loginButton);
			} finally {
				System.setOut(console);
				for (Frame f : Frame.getFrames())
					f.dispose();
			}
			Matcher shown = Pattern.compile("showDocument: (\\S*)").matcher(out.toString());
			assertTrue(out.toString(), shown.find());
			URI verify = URI.create(shown.group(1));
			// Only scheme, authority and path are compared; the query's two flags are checked
			// apart, in either order.
			assertEquals("https://localhost:8443/servlet/verify", verify.getScheme() + "://" + verify.getAuthority() + verify.getPath());
			assertTrue(verify.getQuery(), verify.getQuery().contains("java=yes") && verify.getQuery().contains("redirect=yes"));

			// The raw path and query are sent as the applet built them, so encoded characters such
			// as those of the password reach the servlet still encoded.
			Page verified = browser.get(verify.getRawPath() + "?" + verify.getRawQuery());
			assertEquals("https://localhost:8443/IBMWebAS/onDemand/lwdesktop.html", verified.location);
			assertTrue(browser.get("/IBMWebAS/onDemand/lwdesktop.html").body.contains("<A HREF=\"/servlet/home\">"));
			assertEquals("Home Page of bob", browser.get("/servlet/home").heading());
		} finally {
			desktop.after();
		}
	}

	/**
	 * Adds every descendant in depth-first order: each component, then the ones inside it.
	 */
	private static void collect(Container container, List<Component> parts)
	{
		for (Component c : container.getComponents()) {
			parts.add(c);
			if (c instanceof Container)
				collect((Container) c, parts);
		}
	}

	/** Presses the button as a click does: an action event through the AWT event queue. */
	private static void press(Button button) throws Exception
	{
		// invokeAndWait blocks until the event-dispatch thread has delivered the event to the
		// button's listeners; the label serves as the action command.
		EventQueue.invokeAndWait(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
	}
}
