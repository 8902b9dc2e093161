package com.ibm.managed.desktop.lightweight.util;

import java.util.Collections;
import java.util.Vector;

/**
 * Sorting helpers.
 */
public class QuickSort
{
	static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";

	/**
	 * Sorts a Vector of Strings in place, ascending.
	 */
	public static void sortStrings(Vector strings)
	{
		Collections.sort(strings);
	}
}
