package com.ibm.managed.desktop.lightweight.util;

import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Holds a whole page, so that its length is known before it is sent.
 */
public class BufferWriter extends Writer
{
	private StringBuffer page = new StringBuffer();

	public void write(char[] cbuf, int off, int len)
	{
		page.append(cbuf, off, len);
	}

	public void flush()
	{
	}

	public void close()
	{
	}

	/**
	 * The length of the page in bytes, as the servlet container sends HTML pages: in UTF-8.
	 */
	public int size()
	{
		// Counts UTF-8 bytes, not chars: "é" is one char but two bytes, so page.length() would
		// give a Content-Length that is too short.
		return page.toString().getBytes(StandardCharsets.UTF_8).length;
	}

	public void send(PrintWriter out)
	{
		out.print(page.toString());
		out.flush();
	}
}
