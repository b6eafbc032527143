package BelteMex;

public class PathUtil
{
	/**
	 * Public and mutable. The shorter overloads read it on each call, so changing it affects them
	 * all.
	 */
	public static String wildcard = "%";

	public static String getLastSegment(String path, String split, boolean wildcards) throws Exception
	{
		return getLastSegment(path, split, wildcards, false);
	}

	public static String getLastSegment(String path, String split, boolean wildcards, boolean searchlimit) throws Exception
	{
		return getLastSegment(path, split, wildcards, searchlimit, wildcard);
	}

	public static String getLastSegment(String path, String split, boolean wildcards, boolean searchlimit, String wildcard) throws Exception
	{
		// With no slash, the whole path is the segment. For "a/b/%" with
		// wildcards on, the result is "b"; if searchlimit is also on and split is ".", it is
		// "b.child".
		int slashIndex = path.lastIndexOf('/');
		String segment = path.substring(slashIndex+ 1);
		if (wildcards && segment.equals(wildcard))
		{
			String parentPath = path.substring(0, slashIndex);
			slashIndex = parentPath.lastIndexOf('/');
			segment = parentPath.substring(slashIndex+ 1);
			if (searchlimit)
			{
				segment = segment + split + "child";
			}
		}
		return segment;
	}

	public static String normalize(String path)
	{
		return ClientUtils.normalizePath(path);
	}

	public static String joinPath(String[] parts)
	{
		return ClientUtils.joinPath(parts);
	}
}
