package BelteMex;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Counts rows and nested elements at a JSON path while parsing.
 */
public class PathRowCounter extends JsonRowBuilder
{
	// The path of target element
	private final String path;
	// The parent of the target element, or the path itself when it has no usable parent
	private String normalizedPath;
	private int rowCount = 0;
	// Flag for starting path count
	private boolean countingEnabled = false;
	private ArrayList<String> pathPrefixes;
	private HashMap<Integer, Integer> pathCounts;
	private int lastIndex = -1;
	private boolean inRow;
	
	/**
	 * Constructor
	 * @param source
	 * @param path The path of target element
	 * @throws CatalogException
	 */
	public PathRowCounter(ParseContext source, String path) throws CatalogException
	{
		super(source);
		this.path = PathUtil.normalize(path);
		String parentPath = ClientUtils.parentPath(this.path);
		if (StringUtil.isEmpty(parentPath) || StringUtil.areEqual(parentPath, "json"))
			this.normalizedPath = this.path;
		else
			this.normalizedPath = PathUtil.normalize(parentPath);
	}
	
	/** A reply that is an array repeats the root: the items of the array are the parents of rows at /json/x. */
	@Override
	public void setResponse(byte[] body)
	{
		super.setResponse(body);
		// the first byte past the blanks, without decoding the reply a second time
		int at = 0;
		while (body != null && at < body.length && (body[at] & 0xff) <= ' ')
			at++;
		if (StringUtil.areEqual(ClientUtils.parentPath(path), "json") && body != null && at < body.length && body[at] == '[')
			normalizedPath = "json";
	}

	@Override
	public void onStartElement(String name) 
	{
		super.onStartElement(name);
		if(!inRow && active && currentPath.matches(this.path))
			inRow = true;
		if (active)
		{
			if (currentPath.matches(this.normalizedPath))
				rowCount++;
			if (countingEnabled)
				countPath();
		}
	}
	
	@Override
	public void onEndElement(String type)
	{
		boolean isTargetObjectEnd = type.equals("}");
		if (inRow && isTargetObjectEnd && currentPath.matches(this.path))
		{
			if (!skipping && record.getValues().size() != 0)
			{
				try
				{
					record.addValue(record.getPath() + "/"
							+ "PUSH_ROW", "PUSH_ROW", RowValues.MARKER);
					if (countingEnabled)
						flushCounts();
				}
				catch (CatalogException e)
				{
					lastError = e;
				}
			}
			inRow = false;
		}
		super.onEndElement(type);
	}
	
	public int getRowCount()
	{
		return this.rowCount;
	}
	
	/**
	 * Creates arrays for saving data of counts
	 */
	public void initPathCounters()
	{
		this.countingEnabled = true;
		this.pathPrefixes = new ArrayList<String>();
		this.pathCounts = new HashMap<Integer, Integer>();
		String[] pathIds = StringUtil.split(
				this.path, true, "/", true);
		StringBuilder prefix = new StringBuilder("/");
		for (int i = 0; i < pathIds.length; i++)
		{
			if(i != 0)
				prefix.append("/");
			prefix.append(pathIds[i]);
			this.pathPrefixes.add(prefix.toString());
			this.pathCounts.put(i, 0);
		}
	}

	/**
	 * Add the count values to the current row
	 * 
	 * @throws CatalogException
	 */
	private void flushCounts() throws CatalogException
	{
		for (int i = 0; i < pathPrefixes.size(); i++)
		{
			String pathCountName = "_COUNT_" + i;
			Integer pathCount = pathCounts.get(i);
			record.addValue(record.getPath() + "/"+ pathCountName,
					pathCountName, StringUtil.toText(pathCount));
		}
	}
	
	/**
	 * Count the number of JSON elements that appear in the current path
	 */
	private void countPath()
	{
		int index = this.pathPrefixes.indexOf(currentPath
				.toString());
		if (index != -1)
		{
			if (lastIndex != -1 && index < lastIndex)
			{
				//Clear count numbers of nested lower levels when the current level is upgraded
				for (int i = index + 1; i < this.pathCounts.size(); i++)
					this.pathCounts.put(i, 0);
			}
			Integer countNumber = this.pathCounts.get(index) + 1;
			this.pathCounts.put(index, countNumber);
			lastIndex = index;
		}
	}
}
