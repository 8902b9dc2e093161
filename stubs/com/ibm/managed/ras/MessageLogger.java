package com.ibm.managed.ras;

import com.ibm.ras.RASMessageLogger;

/**
 * Stand-in for the managed platform's message logger; the RAS message logger does the work.
 */
public class MessageLogger extends RASMessageLogger
{
}
