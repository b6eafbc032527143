/*
 * A mutable holder for connection and query settings: host, database, schema, table, column,
 * alias, filter, sort, group, limit, offset, cursor and query text. It also keeps a mode, an
 * enabled flag, a title, a description, raw data bytes and a rows vector. Every string starts
 * empty rather than null, and limit and offset are kept as unparsed strings.
 */
package BelteMex;

import java.util.Vector;

public class ServerInfo
{
	/**
	 * setData stores the result of ByteArrays.copyOf, but getData returns the field itself.
	 */
	private byte[] data;
	/**
	 * Defaults to 0, and setMode stores any int unchecked.
	 */
	private int mode = 0;
	private String host = "";
	private String database = "";
	private String schema = "";
	private String table = "";
	private String column = "";
	private String alias = "";
	private String filter = "";
	private String sortKey = "";
	private String groupKey = "";
	/**
	 * Kept as text. Nothing here parses or validates it.
	 */
	private String limit = "";
	private String offset = "";
	/**
	 * Can be set here, but no getter reads it back.
	 */
	private String cursor = "";
	private String query = "";
	private boolean enabled = false;
	private String title = "";
	private String description = "";
	/**
	 * A raw Vector. setRows stores the caller's vector and getRows returns it directly, so the
	 * caller and this object share one list.
	 */
	private Vector rows;

	ServerInfo()
	{
		// Empty defaults mean the getters return non-null values until a setter is given null.
		data = Constants.EMPTY_BYTES;
		rows = new Vector();
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		// setData copies the incoming array through ByteArrays.copyOf.
		this.data = ByteArrays.copyOf(data);
	}

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		// No setter checks its argument, so empty or null values are stored as given.
		this.host = host;
	}

	public String getDatabase()
	{
		return database;
	}

	public void setDatabase(String database)
	{
		this.database = database;
	}

	public Vector getRows()
	{
		return rows;
	}

	public void setRows(Vector rows)
	{
		// Replaces the vector made in the constructor, and null is accepted.
		this.rows = rows;
	}

	public String getSchema()
	{
		return schema;
	}

	public void setSchema(String schema)
	{
		this.schema = schema;
	}

	public String getTable()
	{
		return table;
	}

	public void setTable(String table)
	{
		this.table = table;
	}

	public String getColumn()
	{
		return column;
	}

	public void setColumn(String column)
	{
		this.column = column;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public String getFilter()
	{
		return filter;
	}

	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	public String getSortKey()
	{
		return sortKey;
	}

	public void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}

	public String getGroupKey()
	{
		return groupKey;
	}

	public void setGroupKey(String groupKey)
	{
		this.groupKey = groupKey;
	}

	public String getLimit()
	{
		return limit;
	}

	public void setLimit(String limit)
	{
		this.limit = limit;
	}

	public String getOffset()
	{
		return offset;
	}

	public void setOffset(String offset)
	{
		this.offset = offset;
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public void setCursor(String cursor)
	{
		this.cursor = cursor;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
