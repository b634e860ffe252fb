package com.cyranex.tonmjdb.support;

import org.apache.log4j.PatternLayout;

/**
 * This PatternLayout prints out the error message only not the stack trace.
 */
public class NoStackTracePatternLayout extends PatternLayout
{
	/**
	 * Returning false tells log4j this layout renders the throwable itself, so the appender does
	 * not print the stack trace after the message.
	 */
	@Override
	public boolean ignoresThrowable()
	{
		return false;
	}
}
