package com.ibm.managed.ras;

import com.ibm.ras.RASTraceLogger;

/**
 * Stand-in for the managed platform's trace logger; the RAS trace logger does the work.
 */
public class TraceLogger extends RASTraceLogger
{
}
