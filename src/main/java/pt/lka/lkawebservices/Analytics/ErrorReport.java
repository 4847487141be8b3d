package pt.lka.lkawebservices.Analytics;

import java.util.Date;

/**
 * A crash kept by ErrorReporter: when it happened, its cause (the exception's class and message)
 * and its result (the full stack trace).
 */
public class ErrorReport {

	private Date date;
	private String cause;
	private String result;

	public ErrorReport(Date date, String cause, String result) {
		this.date = date;
		this.cause = cause;
		this.result = result;
	}

	public Date getDate() {
		return date;
	}

	public String getCause() {
		return cause;
	}

	public String getResult() {
		return result;
	}
}
