package com.cyranex.tonmjdb.support;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class for handling SQL.
 */
public final class SQLUtil
{
	private static final Log log = LogFactory.getLog(SQLUtil.class);

	private SQLUtil()
	{
	}

	/**
	 * Rollback the {@link Connection} quietly. There will be no exception thrown.
	 *
	 * @param conn
	 *            The Connection.
	 */
	public static void rollbackQuietly(Connection conn)
	{
		// A null connection is a no-op, so this can be called from a finally block even when
		// opening the connection failed.
		if (conn == null)
		{
			return;
		}

		// Catching Throwable rather than SQLException means a cleanup failure never replaces the
		// exception that caused the rollback.
		try
		{
			conn.rollback();
		}
		catch (Throwable tw)
		{
			if (log.isErrorEnabled())
			{
				log.error(new StringBuilder("Error when trying to rollback quietly. ").append(tw.getMessage()).toString(), tw);
			}
		}
	}

	/**
	 * Close the {@link Connection} quietly. There will be no exception thrown.
	 *
	 * @param conn
	 *            The Connection.
	 */
	public static void closeQuietly(Connection conn)
	{
		if (conn == null)
		{
			return;
		}

		try
		{
			conn.close();
		}
		catch (Throwable tw)
		{
			if (log.isErrorEnabled())
			{
				log.error(new StringBuilder("Error when trying to close Connection quietly. ").append(tw.getMessage()).toString(), tw);
			}
		}
	}

	/**
	 * Close the {@link Statement} and {@link ResultSet} quietly. There will be no exception thrown.
	 *
	 * @param stmt
	 *            The SQL Statement.
	 * @param rs
	 *            The database ResultSet.
	 */
	public static void closeQuietly(Statement stmt, ResultSet rs)
	{
		// The ResultSet is closed before its Statement, each in its own try, so a failure closing
		// one still lets the other close; either may be null.
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (Throwable tw)
			{
				if (log.isErrorEnabled())
				{
					log.error(new StringBuilder("Error when trying to close ResultSet quietly. ").append(tw.getMessage()).toString(), tw);
				}
			}
		}

		if (stmt != null)
		{
			try
			{
				stmt.close();
			}
			catch (Throwable tw)
			{
				if (log.isErrorEnabled())
				{
					log.error(new StringBuilder("Error when trying to close SQL Statement quietly. ").append(tw.getMessage()).toString(), tw);
				}
			}
		}
	}
}
