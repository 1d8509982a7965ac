package com.app.pokktsdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class contains various functions that help in debugging.
 * 
 */
public class Logger {
	/**
	 * Variable checking whether Logging is to happen or not
	 */
	private static boolean shouldLog = false;
	/**
	 * A String representation of app name/tag
	 */
	private static String appName = "PokktSDK";

	/**
	 * Creates a String from a message and a Throwable to help in debugging
	 * 
	 * @param message
	 *            : Message relating to throwable
	 * @param throwable
	 *            : Throwable/Exception whose stack trace is appended
	 * @return Combined Message storing the throwable
	 */
	public static String buildExceptionString(final String message,
			final Throwable throwable) {
		final StringWriter writer = new StringWriter();
		writer.write(message);
		throwable.printStackTrace(new PrintWriter(writer));

		return writer.toString();
	}

	/**
	 * Prints a debug level message using standards Android {@link Log}.
	 *
	 * @param msg
	 *            - The message you would like logged.
	 */
	public static void d(final String msg) {
		if (Logger.shouldLog) {
			Logger.saveToFile(msg);
			Log.d(Logger.appName, "[POKKT-LOG] " + msg);
		}
	}

	/**
	 * Prints a error level message using standards Android {@link Log}.
	 * 
	 * @param msg
	 *            - The message you would like logged.
	 */
	public static void e(final String msg) {
		if (Logger.shouldLog) {
			Logger.saveToFile(msg);
			Log.e(Logger.appName, "[POKKT-LOG] " + msg);
		}
	}

	/**
	 * Boolean telling if logging should occur
	 * 
	 * @return Value of shouldLog
	 */
	public static boolean getShouldLog() {
		return Logger.shouldLog;
	}

	/**
	 * Prints a information level message using standards Android {@link Log}.
	 * 
	 * @param msg
	 *            - The message you would like logged.
	 */
	public static void i(final String msg) {
		if (Logger.shouldLog) {
			Logger.saveToFile(msg);
			Log.i(Logger.appName, "[POKKT-LOG] " + msg);
		}
	}

	/**
	 * Shows error messages or warnings and their stack trace
	 * 
	 * @param message
	 *            : Message to be shown
	 * @param throwable
	 *            : Exception/throwable being shown
	 */
	public static void printStackTrace(final String message,
			final Throwable throwable) {
		if (Logger.shouldLog) {
			Logger.saveToFile(Logger.buildExceptionString(message, throwable));
			Log.e(Logger.appName, message, throwable);
		}
	}

	/**
	 * Shows error and its stacktrace
	 * 
	 * @param throwable
	 *            : Exception being shown
	 */
	public static void printStackTrace(final Throwable throwable) {
		Logger.printStackTrace("", throwable);
	}

	/**
	 * Appends the message to a pokktlogs.txt file
	 * 
	 * @param data
	 *            : logged data
	 */
	public static void saveToFile(final String data) {

		File file;
		if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
				.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/pokktlogs.txt");
		} else {
			file = new File(Environment.getDataDirectory().getAbsolutePath()
					+ "/pokktlogs.txt");
		}

		boolean exists = (file.exists());
		try {
			if (!exists) {
				exists = file.createNewFile();
			}

			if (exists) {
				final BufferedWriter out = new BufferedWriter(new FileWriter(
						file, true));
				try {
					out.write(System.currentTimeMillis() + " " + data);
					out.newLine();
					out.newLine();
					out.flush();
				} finally {
					out.close();
				}
			}
		} catch (final Exception e) {
			Log.e(Logger.appName, "Could not log to file with debug on", e);
		}
	}

	/**
	 * Set if logging should occur or not
	 * 
	 * @param shouldLog
	 *            tells if logging should be saved or no
	 */
	public static void setShouldLog(final boolean shouldLog) {
		Logger.shouldLog = shouldLog;
	}

	/**
	 * Shows an Android toast message
	 * 
	 * @param context
	 *            Activity in which the toast is required
	 * @param message
	 *            Message to be shown in toast
	 */
	public static void showToast(final Context context, final String message) {
		if (Logger.getShouldLog()) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Prints a verbose level message using standards Android {@link Log}.
	 * 
	 * @param msg
	 *            - The message you would like logged.
	 */
	public static void v(final String msg) {
		if (Logger.shouldLog) {
			Logger.saveToFile(msg);
			Log.v(Logger.appName, "[POKKT-LOG] " + msg);
		}
	}

	/**
	 * Prints a warning level message using standards Android {@link Log}.
	 * 
	 * @param msg
	 *            - The message you would like logged.
	 */
	public static void w(final String msg) {
		if (Logger.shouldLog) {
			Logger.saveToFile(msg);
			Log.w(Logger.appName, "[POKKT-LOG] " + msg);
		}
	}
}
