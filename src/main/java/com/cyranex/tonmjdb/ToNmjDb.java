/*
 * Runs one whole conversion job inside the constructor. It checks the output directory, asks the
 * subclass how many items there are, and then opens the existing SQLite media database or creates
 * a new one. It then runs the subclass hooks in a fixed order: init once, create once for each
 * index, and onDone once. Each step is committed on its own, so one failed item rolls back only
 * its own changes. The hooks run from the base constructor, so they execute before any subclass
 * constructor body or field initializer.
 */
package com.cyranex.tonmjdb;

import com.cyranex.tonmjdb.dao.NmjDAO;
import com.cyranex.tonmjdb.dao.NmjDAOSQLite;
import com.cyranex.tonmjdb.support.SQLUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ToNmjDb {

	private static final Log log = LogFactory.getLog(ToNmjDb.class);

	/**
	 * The log levels are read once when the class loads, so changing the level at runtime does not
	 * affect these checks.
	 */
	private static final boolean INFO = log.isInfoEnabled();
	private static final boolean WARN = log.isWarnEnabled();
	private static final boolean ERROR = log.isErrorEnabled();

	protected static final String[] SUPPORTED_DB_VERSIONS;

	static {
		SUPPORTED_DB_VERSIONS = new String[] {
			"1.8.0"
		};
	}

	protected static final String NMJ_DB_PATH;

	protected static final String NMJ_DB_FILE_PATH;

	static {
		NMJ_DB_PATH = "/nmj_database";
		NMJ_DB_FILE_PATH = NMJ_DB_PATH + "/media.db";
	}

	static {
		try {
			// Loading the driver class registers it with DriverManager; if loading fails, the
			// class fails to initialise and no job can start.
			Class.forName("org.sqlite.JDBC");
		} catch (final Throwable tw) {
			throw new RuntimeException("Initialize DB Class error. " + tw.getMessage(), tw);
		}
	}

	protected static final String DB_EXIST_OVERWRITE;

	protected static final String DB_EXIST_MERGE;

	protected static final String DB_EXIST_QUIT;

	protected static final String DB_EXIST_PROMPT;

	static {
		DB_EXIST_OVERWRITE = "overwrite";
		DB_EXIST_MERGE = "merge";
		DB_EXIST_QUIT = "quit";

		DB_EXIST_PROMPT = DB_EXIST_OVERWRITE + " / " + DB_EXIST_MERGE + " / " + DB_EXIST_QUIT + "(Default)";
	}

	protected NmjDAO nmjDAO;

	protected String getDbExistAction() throws Throwable {
		System.out.print("NMJ DB exists. Action? " + DB_EXIST_PROMPT + ": ");
		final Scanner sysinScanner = new Scanner(System.in);
		return sysinScanner.nextLine();
	}

	/**
	 * Returns the item count; create is then called with indexes 0 to count-1, and a count below 1
	 * ends the job before the database is touched.
	 */
	protected abstract int initExtractService(final Map<String, String> prop) throws Throwable;

	/**
	 * Called only when the user chose overwrite and the version check passed; the base commits
	 * straight after.
	 */
	protected abstract void overwriteDelete(final String nmjDbPath) throws Throwable;

	/**
	 * Called once with the open connection, before any create call.
	 */
	protected abstract void init(final Connection connection, final String nmjDbPath) throws Throwable;

	protected abstract void create(final int index, final String nmjDbPath) throws Throwable;

	// procedure to do after create
	protected void onDone() throws Throwable {
		return;
	}

	public ToNmjDb(final Map<String, String> prop) throws Throwable {

		long startTime = 0;

		String nmjDbPath = StringUtils.trimToEmpty(prop.get("tonmjdb.nmjDbPath"));
		if (INFO) { log.info("NMJ DB Output Path: " + nmjDbPath); }

		if (StringUtils.isBlank(nmjDbPath)) {
			throw new IllegalArgumentException("NMJ DB Path is blank.");
		}

		// Converts backslashes to forward slashes so the path joins cleanly with the
		// "/nmj_database" suffix.
		nmjDbPath = FilenameUtils.separatorsToUnix(nmjDbPath);

		File nmjDbPathFile = new File(nmjDbPath);

		// A directory that does not exist yet is accepted; forceMkdir creates it later if a new
		// database is needed.
		if (nmjDbPathFile.exists()) {

			if (!nmjDbPathFile.isDirectory()) {
				throw new IllegalArgumentException("NMJ DB Path is not a Directory: " + nmjDbPathFile);
			}

			if (!nmjDbPathFile.canWrite()) {
				throw new IllegalArgumentException("Cannot write into NMJ DB Directory: " + nmjDbPathFile);
			}

		}

		final int totalCount = this.initExtractService(prop);
		if (INFO) { log.info("Total: " + totalCount); }
		if (totalCount < 1) { return; }

		// For example, "/share" becomes "/share/nmj_database/media.db".
		final String dbFilePath = nmjDbPath + NMJ_DB_FILE_PATH;

		Connection connection = null;

		final String dbExistAction;

		// record for logging
		int processCount = 0;
		int successCount = 0;
		int failCount = 0;

		try {

			final File dbFile = new File(dbFilePath);

			this.nmjDAO = new NmjDAOSQLite();

			if (dbFile.exists()) {

				// Blank or unrecognised input does not match overwrite or merge, so it falls
				// through to quit.
				dbExistAction = StringUtils.trimToEmpty(this.getDbExistAction()).toLowerCase();

				if (DB_EXIST_OVERWRITE.equals(dbExistAction) || DB_EXIST_MERGE.equals(dbExistAction)) {

					connection = DriverManager.getConnection("jdbc:sqlite:" + dbFilePath);

					// Autocommit is off, so each explicit commit below marks the boundary of one
					// unit of work.
					connection.setAutoCommit(false);

					((NmjDAOSQLite)this.nmjDAO).setConnection(connection);

					final String foundNmjDbVersion = this.nmjDAO.getDbVersion();

					// The version check guards both overwrite and merge; returning here still runs
					// the finally block, which closes the connection.
					if (!ArrayUtils.contains(SUPPORTED_DB_VERSIONS, foundNmjDbVersion)) {
						if (WARN) { log.warn("Quit. Unsupported NMJ DB Version: " + foundNmjDbVersion + ". Only support: " + StringUtils.join(SUPPORTED_DB_VERSIONS, ", ")); }
						return;
					}

					if (DB_EXIST_OVERWRITE.equals(dbExistAction)) {
						this.overwriteDelete(nmjDbPath);
						connection.commit();
					}

				} else {

					if (WARN) { log.warn("Quit."); }
					return;

				}

			} else {

				FileUtils.forceMkdir(new File(nmjDbPath + NMJ_DB_PATH));

				dbFile.createNewFile();

				connection = DriverManager.getConnection("jdbc:sqlite:" + dbFilePath);

				connection.setAutoCommit(false);

				((NmjDAOSQLite)this.nmjDAO).setConnection(connection);

				this.nmjDAO.createDB();
				connection.commit();

			}

			// startTime is set only from here on, so a job that quits earlier reports an elapsed
			// time of 0.
			startTime = System.currentTimeMillis();
			if (INFO) { log.info("----- STARTED -----"); }

			// init
			this.init(connection, nmjDbPath);
			connection.commit();

			// processCount is declared outside the loop so the finally block can report how far
			// the job got.
			for (processCount = 0; processCount < totalCount; processCount++) {

				try {

					if (INFO) { log.info((processCount + 1) + " of " + totalCount); }

					this.create(processCount, nmjDbPath);
					connection.commit();
					successCount++;

				} catch (final Throwable tw) {

					failCount++;

					// Only the failing item's uncommitted changes are undone; items committed
					// earlier stay in the database.
					SQLUtil.rollbackQuietly(connection);

					if (ERROR) { log.error("Error at " + (processCount + 1) + ". " + tw.getMessage(), tw); }

				}

			}

			this.onDone();
			connection.commit();

		} catch (final Throwable tw) {

			SQLUtil.rollbackQuietly(connection);

			if (ERROR) { log.error("Process error. " + tw.getMessage(), tw); }

		} finally {

			SQLUtil.closeQuietly(connection);

			// For example, 3725000 ms gives 3725 s, 62 min and 1 hr, which prints as "1 hr 2 min 5
			// sec"; the hours value is taken modulo 24, so whole days are dropped.
			final long elapseInMillis = startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
			final long elapseInSeconds = elapseInMillis / 1000;
			final long elapseInMinutes = elapseInSeconds / 60;
			final long elapseInHours = elapseInMinutes / 60;

			if (INFO) {

				log.info("Total: " + totalCount + ", Process: " + processCount + ", Success: " + successCount + ", Fail: " + failCount);

				log.info(
					"Elapse: " + (elapseInHours % 24) + " hr " + (elapseInMinutes % 60) + " min " + (elapseInSeconds % 60) + " sec"
				);

				log.info("----- DONE -----");

			}

		}

	}

}
