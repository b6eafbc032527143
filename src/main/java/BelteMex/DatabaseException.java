package BelteMex;

import java.net.UnknownHostException;

/**
 * Unchecked error carrying a numeric code, which is 0 unless given or taken from a cause.
 */
public class DatabaseException
		extends RuntimeException
{
	private int errorCode = 0;

	public static String describe(
			Throwable thr)
	{
		if (thr instanceof UnknownHostException)
		{
			// Host lookup failures get a prefix, since their message may be only the host name.
			return "UnknownHostException - "
					+ thr.getMessage();
		}

		return thr.getMessage();
	}

	public static String describeTrimmed(
			Throwable thr, boolean trim)
	{
		String em = describe(thr);

		if (em != null && trim)
		{
			// Try to get trimmed message
			int ix = 0;
			int ie = em.length() - 1;

			// Trim whitespace, like String.trim(),
			// but stricter
			for (; ix <= ie; ix++)
			{
				// Only space, tab, CR and LF are stripped, unlike String.trim. For example, "\t
				// err \n" becomes "err".
				if (em.charAt(ix) != ' '
						&& em.charAt(ix) != '\t'
						&& em.charAt(ix) != '\r'
						&& em.charAt(ix) != '\n')
				{
					break;
				}
			}

			for (; ix <= ie; ie--)
			{
				if (em.charAt(ie) != ' '
						&& em.charAt(ie) != '\t'
						&& em.charAt(ie) != '\r'
						&& em.charAt(ie) != '\n')
				{
					break;
				}
			}

			// An all-whitespace message leaves ix past ie and becomes empty.
			if (ix > ie)
			{
				em = "";
			}
			else
			{
				em = em.substring(ix, ie + 1);
			}
		}

		return em;
	}

	public static int errorCodeOf(Throwable thr)
	{
		return resolveErrorCode(thr);
	}

	private static int resolveErrorCode(
			Throwable hai)
	{
		if (hai instanceof DatabaseException)
		{
			return ((DatabaseException) hai)
					.getErrorCode();
		}

		// Any cause that is not a DatabaseException maps to code 700.
		return 700;
	}

	private static String messageOf(Throwable hai)
	{
		if (hai instanceof DatabaseException)
		{
			return ((DatabaseException) hai)
					.getMessage();
		}

		return "System error: "
		+ describe(hai);
	}

	public DatabaseException(
			Throwable sex, int msg, String num)
	{
		super(num, sex);
		this.errorCode = msg;
	}

	public DatabaseException(
			int msg, String num)
	{
		this(null, msg, num);
	}

	public DatabaseException(String msg)
	{
		this(0, msg);
	}

	public DatabaseException(
			Throwable hai, String msg)
	{
		this(hai, resolveErrorCode(hai), msg);
	}

	public DatabaseException(Throwable thr)
	{
		// A DatabaseException cause keeps its code and message. Other causes get 700 and a "System
		// error: " prefix.
		this(thr, messageOf(thr));
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}
}
