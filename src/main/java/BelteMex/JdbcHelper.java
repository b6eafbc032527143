package BelteMex;

import cdata.jdbc.saparibasource.SAPAribaSourceConnection;

import java.sql.SQLException;

public final class JdbcHelper {

	/** The part of the URL after its prefix is the connection string itself. */
	static String resolveUrl(String urlSuffix) {
		return urlSuffix;
	}

	static Object toHandle(SAPAribaSourceConnection connection) {
		return connection;
	}

	public static SQLException toSQLException(Exception e) {
		if (e instanceof SQLException) {
			return (SQLException) e;
		}
		if (e instanceof CatalogException && ((CatalogException) e).info != null) {
			// the API's error as the error handler made it: its message, and its status or code as the error code
			return new SqlExceptionFactory().createException(new EngineError(e, ((CatalogException) e).info.status, e.getMessage()));
		}
		return new SqlExceptionFactory().createException(e instanceof EngineError ? (EngineError) e : new EngineError(e));
	}
}
