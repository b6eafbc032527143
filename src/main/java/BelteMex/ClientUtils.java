/*
 * Static helpers for driver connections. They compute a capped page size, run a query through a
 * temporary driver connection built from merged properties, and prepare result objects. They also
 * join, trim and split slash-separated paths, and guess whether text is JSON or XML.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

public final class ClientUtils
{
	public static int getPageSize(DriverConnection connection, ResourceNode table)
			throws CatalogException
	{
		String maxSizeStr;
		int maxSize;
		// The table attribute sets both the cap and the default page size. When it is absent, both
		// are -1, meaning no cap and no default.
		maxSizeStr = table.getAttribute("other:pagesizemax");
		int defaultPageSize;
		if (StringUtil.isEmpty(maxSizeStr))
		{
			maxSize = -1;
			defaultPageSize = -1;
		}
		else
		{
			maxSize = StringUtil.parseInt(maxSizeStr);
			defaultPageSize = maxSize;
		}
		// For example, a cap of 500 with PageSize 1000 gives 500. With no cap and no PageSize the
		// value stays -1, and the check below rejects it.
		int pageSize = StringUtil.toInt(
				connection.getProperty("PageSize"),
				defaultPageSize);
		if (maxSize != -1)
		{
			pageSize = Math.min(pageSize, maxSize);
		}
		if (pageSize < 1)
		{
			throw CatalogErrors
					.invalidProperty("An invalid value has been specified for the 'PageSize' property. "
							+ "The PageSize must be greater than 0.");
		}
		return pageSize;
	}

	public static ResultRow[] executeQuery(DriverConnection sourceConnection,
			PropertyMap driverExtraProps, String query,
			boolean isStreamable) throws CatalogException
	{
		DriverConnection driverConnection;
		ResultRow[] rows = null;
		driverConnection = null;
		try
		{
			// A null map is replaced with a new one. Otherwise the caller's map is changed by the
			// put below.
			driverExtraProps = driverExtraProps == null ? new PropertyMap()
					: driverExtraProps;
			// DriverConfigOnly is always set, overriding any value the caller supplied.
			driverExtraProps.put("DriverConfigOnly",
					DriverConfigValues.ENABLED);
			StringBuilder driverPropsBuilder = new StringBuilder();
			// Names come from the source connection plus the extra keys. An extra value wins when
			// it is non-empty; otherwise the source value is used. Each name is emitted as
			// name='value'; for example PageSize='100'; . A ' in a value is doubled, as
			// ConnectionStringParser reads it.
			List<String> props = sourceConnection.getPropertyNames();
			StringUtil.addAll(props, driverExtraProps.keys());
			for (String prop : props)
			{
				String driverDefaultValue = sourceConnection.getProperty(prop);
				String driverValue = StringUtil.firstNonEmpty((String) driverExtraProps.get(prop), driverDefaultValue);
				// A property with no value in either source passes null to String.valueOf, which
				// writes 'null'.
				driverPropsBuilder.append(prop).append("=")
						.append("'").append(String.valueOf(driverValue).replace("'", "''")).append("'")
						.append(";");
			}
			/*
			 * Create the driver connection from the connection string
			 * built above.
			 */
			driverConnection = (DriverConnection)
					DriverFactory.getInstance().createInstance("", driverPropsBuilder.toString());

			/*
			 * When streaming, the results are passed to a visitor instead of
			 * being returned as rows.
			 */
			if (isStreamable)
			{
				// The streaming branch leaves rows null; results reach only the visitor.
				QueryExecuteToStreamResultVisitor streamVisitor = new QueryExecuteToStreamResultVisitor(
						driverConnection, new QueryRequest(SqlParser
								.parse(query),
								1));
				InvokeParameters invokeParameters = new InvokeParameters();
				driverConnection.getExecutor().execute(streamVisitor,
						invokeParameters, 0);
			}
			else
			{
				rows = QueryRunner.run(query, driverConnection);
			}
		}
		catch (Exception e)
		{
			// Any failure, from parsing, connection creation or execution, is rethrown through
			// ExceptionWrapper.wrap; the finally block still closes the driver connection.
			throw ExceptionWrapper.wrap(e);
		}
		finally
		{
			// close the driverConnection that was created in this method.
			if (driverConnection != null && driverConnection.isOpen())
			{
				// Only the connection created here is closed. sourceConnection is left open.
				driverConnection.close();
			}
		}
		// Null when isStreamable is true.
		return rows;
	}

	public static ParseContext cloneResult(ParseContext result) throws CatalogException
	{
		// The input must be a ResultHandleImpl. The new handle wraps the same ResultData object
		// after it is reset to its columns with null for the other arguments, so the original
		// handle shares that reset state.
		ResultData resultImpl = ((ResultHandleImpl) result).getData();
		resultImpl.reset(resultImpl.getColumns(), null, null,
				null);
		return new ResultHandleImpl(resultImpl);
	}

	public static ResultRow prepareResult(ResultRow result,
			boolean embedded, boolean setDeletionAware)
			throws CatalogException
	{
		// A null result is replaced by a new one from ResultFactory. Either way the row must be a
		// ResultRowImpl, because the casts require it.
		ResultRow resultToReturn = result == null ? ResultFactory
				.create() : result;
		((ResultRowImpl) resultToReturn).setReadOnly(true);
		if (setDeletionAware)
		{
			resultToReturn.setDeletionAware(true);
		}
		if (embedded)
		{
			// When embedded is set, the helper row is also made deletion-aware.
			ResultRow helperResult = ((ResultRowImpl) resultToReturn)
					.getHelper();
			helperResult.setDeletionAware(true);
		}
		return resultToReturn;
	}

	public static String joinPath(String... pathParts)
	{
		// Uses "/" as the separator, so each part is normalized rather than only trimmed.
		return joinPath("/", pathParts);
	}

	public static String joinPath(String pathSep, String... pathParts)
	{
		// Passes 0 and pathParts.length as start and end.
		return joinPath(pathSep, 0, pathParts.length,
				pathParts);
	}

	public static String joinPath(String pathSep, int start,
			int end, String... pathParts)
	{
		List<String> parts = new ArrayList<String>();
		boolean slashSeparated = StringUtil.equalsIgnoreCase(pathSep, "/");
		for (String p : pathParts)
		{
			if (!StringUtil.isEmpty(p))
			{
				// Empty parts are dropped first. For example, with "/", the parts "/a/", "" and "b
				// " become "a" and "b", joined as "a/b".
				parts.add(slashSeparated ? normalizePath(p) : StringUtil.trim(p));
			}
		}
		return StringUtil.join(pathSep, parts, start, end);
	}

	public static String parentPath(String path)
	{
		if (StringUtil.isEmpty(path))
		{
			return "";
		}
		String norm = normalizePath(path);
		// Normalizes first, so "/a/b/" becomes "a/b" and then "a". A path with no slash gives "",
		// because max(0, -1) is 0.
		return norm
				.substring(
						0,
						Math.max(0,
								norm.lastIndexOf("/")));
	}

	public static String normalizePath(String path)
	{
		// Trims whitespace first, then passes "/" to trimChars to strip slashes from the ends.
		return StringUtil.trimChars(StringUtil.trim(path),
				"/");
	}

	public static String detectFormat(String jsonOrXML)
	{
		String text = StringUtil.trim(jsonOrXML);
		// Only the first and last characters after trimming are tested. Returns null when neither
		// form matches.
		if (text.startsWith("{") && text.endsWith("}"))
		{
			return "json";
		}
		else if (text.startsWith("<") && text.endsWith(">"))
		{
			return "xml";
		}
		return null;
	}

}
