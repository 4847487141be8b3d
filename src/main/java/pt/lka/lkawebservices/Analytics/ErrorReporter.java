package pt.lka.lkawebservices.Analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Catches the exceptions nothing else caught. The process dies with them, so the report is
 * committed to the "LKGERRORREPORT" preferences before the exception goes on to the handler that
 * was there before; checkErrorReport hands it out at the next start.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static String FILENAME	= "LKGERRORREPORT";
	private static String DATE		= "DATE";
	private static String CAUSE		= "CAUSE";
	private static String RESULT	= "RESULT";

	private static ErrorReporter mInstance = null;

	private Thread.UncaughtExceptionHandler previousHandler;
	private Context mContext;

	private ErrorReporter() {
	}

	public static ErrorReporter getInstance()
	{
		if (mInstance == null) {
			mInstance = new ErrorReporter();
		}
		return mInstance;
	}

	/**
	 * Installs this reporter as the default uncaught-exception handler. A second call keeps the
	 * handler found by the first, so the chain never points back at this reporter.
	 */
	public void Init(Context context)
	{
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));

		// commit, not apply: the process is about to die
		SharedPreferences.Editor editor = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
		editor.putLong(DATE, new Date().getTime());
		editor.putString(CAUSE, ex.toString());
		editor.putString(RESULT, trace.toString());
		editor.commit();

		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * @return the report of the last crash, once, or null when there is none
	 */
	public ErrorReport checkErrorReport()
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		if (!sharedPreferences.contains(DATE)) {
			return null;
		}
		ErrorReport report = new ErrorReport(new Date(sharedPreferences.getLong(DATE, 0)),
				sharedPreferences.getString(CAUSE, null),
				sharedPreferences.getString(RESULT, null));
		sharedPreferences.edit().clear().commit();
		return report;
	}
}
