/*
 * Runs an applet in a window outside a browser, acting as its stub and context, with name=value
 * parameters from the command line.
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Stand-in for a browser's applet runtime. Usage:
 *   java applethost.AppletHost <applet class> [name=value ...]
 * creates the applet, hands it the name=value parameters, shows it in a window, calls init and
 * start, and prints each URL the applet asks to show ("showDocument: <url>").
 */
public class AppletHost implements AppletStub, AppletContext
{
	private Hashtable params = new Hashtable();
	private Applet applet;

	public static void main(String[] args) throws Exception
	{
		AppletHost host = new AppletHost();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			host.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		host.applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		host.applet.setStub(host);
		Frame frame = new Frame(args[0]);
		frame.add(host.applet);
		frame.setSize(600, 400);
		host.applet.init();
		frame.setVisible(true);
		host.applet.start();
	}

	// AppletStub

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		// A browser gives the page's URL here and the codebase below; this host gives null for
		// both.
		return null;
	}

	public URL getCodeBase()
	{
		return null;
	}

	public String getParameter(String name)
	{
		return (String) params.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
	}

	// AppletContext

	public void showDocument(URL url)
	{
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target)
	{
		showDocument(url);
	}

	public void showStatus(String status)
	{
		System.out.println("showStatus: " + status);
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration getApplets()
	{
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return null;
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
