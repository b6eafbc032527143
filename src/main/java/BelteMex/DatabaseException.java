/*
 * Unchecked exception that carries an integer error code with its message, plus static helpers
 * that derive a message or code from any Throwable. Codes come from the caller, or are 0 for the
 * message-only constructor, or come from resolveErrorCode. resolveErrorCode reuses a wrapped
 * DatabaseException's code and gives 700 for every other cause. Wrapping a foreign Throwable
 * prefixes its message with "System error: ".
 */
package BelteMex;

import java.net.UnknownHostException;

public class DatabaseException
		extends RuntimeException
{
	private int errorCode = 0;

	public static String describe(
			Throwable thr)
	{
		if (thr instanceof UnknownHostException)
		{
			return "UnknownHostException - "
					+ thr.getMessage();
		}

		return thr.getMessage();
	}

	/**
	 * Trims only space, tab, CR and LF from both ends, so "  disk full\r\n" becomes "disk full"; a
	 * null message, or trim set to false, returns describe's text unchanged.
	 */
	public static String describeTrimmed(
			Throwable thr, boolean trim)
	{
		String message = describe(thr);

		if (message != null && trim)
		{
			// Try to get trimmed message
			int start = 0;
			int end = message.length() - 1;

			// Trim whitespace, like String.trim(),
			// but stricter
			for (; start <= end; start++)
			{
				if (message.charAt(start) != ' '
						&& message.charAt(start) != '\t'
						&& message.charAt(start) != '\r'
						&& message.charAt(start) != '\n')
				{
					break;
				}
			}

			for (; start <= end; end--)
			{
				if (message.charAt(end) != ' '
						&& message.charAt(end) != '\t'
						&& message.charAt(end) != '\r'
						&& message.charAt(end) != '\n')
				{
					break;
				}
			}

			// An all-whitespace message leaves start past end and becomes empty.
			if (start > end)
			{
				message = "";
			}
			else
			{
				message = message.substring(start, end + 1);
			}
		}

		return message;
	}

	public static int errorCodeOf(Throwable thr)
	{
		return resolveErrorCode(thr);
	}

	private static int resolveErrorCode(
			Throwable cause)
	{
		if (cause instanceof DatabaseException)
		{
			return ((DatabaseException) cause)
					.getErrorCode();
		}

		return 700;
	}

	private static String messageOf(Throwable cause)
	{
		if (cause instanceof DatabaseException)
		{
			return ((DatabaseException) cause)
					.getMessage();
		}

		return "System error: "
		+ describe(cause);
	}

	public DatabaseException(
			Throwable cause, int code, String message)
	{
		super(message, cause);
		this.errorCode = code;
	}

	public DatabaseException(
			int code, String message)
	{
		this(null, code, message);
	}

	public DatabaseException(String msg)
	{
		this(0, msg);
	}

	public DatabaseException(
			Throwable cause, String msg)
	{
		this(cause, resolveErrorCode(cause), msg);
	}

	/**
	 * A DatabaseException cause keeps its code and message; any other cause gets code 700 and a
	 * "System error: " message.
	 */
	public DatabaseException(Throwable thr)
	{
		this(thr, messageOf(thr));
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}
}
