/*
 * Static logger with four levels, debug, info, warning and error, each switched by its own public
 * flag. When PRINT_TO_CONSOLE is set a message is printed to standard output. When SAVE_LOGS is
 * set it is also stored as a LogEntry tagged 1 to 4 in a shared list. Every access to that list
 * goes through one lock, so getLogs and getLogsAsString read a consistent set while other threads
 * log.
 */
package com.talvovex.jarvis.log;

import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.text.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Simple logger that prints to the console and can keep logs in memory.
 */
public class Log2 {

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static class LogEntry {

		// ===========================================================
		// Static
		// ===========================================================

		public static String stringifyThrowable(Throwable t) {
			// Builds the message, then appends one line per stack frame indented by four spaces;
			// the delete then cuts from the last newline to the end, dropping the newline written
			// after the final frame.
			StringBuilder sb = TextFormat.builder(t.getMessage(), "\n");
			for (StackTraceElement e : t.getStackTrace()) {
				sb.append("    ").append(e.toString()).append("\n");
			}
			sb.delete(sb.lastIndexOf("\n"), sb.length);
			return sb.toString();
		}

		// ===========================================================
		// Constructors
		// ===========================================================

		public LogEntry() {
			// Empty constructor
		}

		public LogEntry(int level, String message) {
			this(level, message, (String) null);
		}

		/**
		 * The time is taken when the entry is created and formatted as yyyy-MM-dd HH:mm:ss, not
		 * when it is printed.
		 */
		public LogEntry(int level, String message, String subMessage) {
			this.level = level;
			this.time = DATE_TIME_FORMAT.format(new Date());
			this.message = message;
			this.subMessage = subMessage;
		}

		/**
		 * Stores the stack trace as text in subMessage, so saved errors keep their frames without
		 * holding the Throwable.
		 */
		public LogEntry(int level, String message, Throwable t) {
			this(level, message, stringifyThrowable(t));
		}

		// ===========================================================
		// Fields
		// ===========================================================

		public int level;
		public String time;
		public String message;
		public String subMessage;

		// ===========================================================
		// Override Methods
		// ===========================================================

		@Override
		public String toString() {
			// One line per entry in the form level | time | message | subMessage.
			return TextFormat.append(level, " | ", time, " | ", message, " | ", subMessage);
		}
	}

	// ===========================================================
	// Static
	// ===========================================================

	protected static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static boolean PRINT_TO_CONSOLE = true;
	/**
	 * Off by default, so nothing is kept in memory unless enabled; once stored, entries are
	 * removed only by clearLogs.
	 */
	public static boolean SAVE_LOGS = false;
	public static boolean LOG_DEBUG = true;
	public static boolean LOG_INFO = true;
	public static boolean LOG_WARNING = true;
	public static boolean LOG_ERROR = true;

	private static Object lock = new Object();
	private static List<LogEntry> logs = new ArrayList<LogEntry>();

	public static void clearLogs() {
		synchronized (lock) {
			logs.clear();
		}
	}

	public static void debug(Object... messages) {
		if (Log2.LOG_DEBUG) {
			// The joined text is built once and used for both the console line and the stored
			// entry.
			StringBuilder sb = TextFormat.builder(messages);
			if (PRINT_TO_CONSOLE) {
				System.out.println(TextFormat.append("DEBUG: ", sb));
			}
			if (SAVE_LOGS) {
				synchronized (lock) {
					logs.add(new LogEntry(1, sb.toString()));
				}
			}
		}
	}

	/**
	 * The console shows the message, then the throwable's trace through printStackTrace, which
	 * writes to standard error; the stored entry keeps the trace as text.
	 */
	public static void error(String message, Throwable t) {
		if (Log2.LOG_ERROR) {
			if (PRINT_TO_CONSOLE) {
				System.out.println(TextFormat.append("ERROR: ", message));
				t.printStackTrace();
			}
			if (SAVE_LOGS) {
				synchronized (lock) {
					logs.add(new LogEntry(4, message, t));
				}
			}
		}
	}

	/**
	 * Copies under the lock so the caller can iterate while others keep logging; the entries
	 * themselves are shared, not copied.
	 */
	public static ArrayList<LogEntry> getLogs() {
		ArrayList<LogEntry> result = new ArrayList<LogEntry>();
		synchronized (lock) {
			result.addAll(logs);
		}
		return result;
	}

	/**
	 * Each entry ends with a newline, so an empty store gives an empty string.
	 */
	public static String getLogsAsString() {
		StringBuilder sb = new StringBuilder();
		synchronized (lock) {
			for (LogEntry log : logs) {
				sb.append(log.toString()).append("\n");
			}
		}
		return sb.toString();
	}

	public static void info(Object... messages) {
		if (Log2.LOG_INFO) {
			StringBuilder sb = TextFormat.builder(messages);
			if (PRINT_TO_CONSOLE) {
				System.out.println(TextFormat.append("INFO: ", sb));
			}
			if (SAVE_LOGS) {
				synchronized (lock) {
					logs.add(new LogEntry(2, sb.toString()));
				}
			}
		}
	}

	public static void printLogs() {
		System.out.println(getLogsAsString());
	}

	public static void warning(Object... messages) {
		if (Log2.LOG_WARNING) {
			StringBuilder sb = TextFormat.builder(messages);
			if (PRINT_TO_CONSOLE) {
				System.out.println(TextFormat.append("WARNING: ", sb));
			}
			if (SAVE_LOGS) {
				synchronized (lock) {
					logs.add(new LogEntry(3, sb.toString()));
				}
			}
		}
	}

	/**
	 * Same gating as the Throwable overload, with the sub-message printed on the line after the
	 * message.
	 */
	public static void error(String message, String subMessage) {
		if (Log2.LOG_ERROR) {
			if (PRINT_TO_CONSOLE) {
				System.out.println(TextFormat.append("ERROR: ", message, "\n", subMessage));
			}
			if (SAVE_LOGS) {
				synchronized (lock) {
					logs.add(new LogEntry(4, message, subMessage));
				}
			}
		}
	}

}
