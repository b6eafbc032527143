/*
 * Maps OptionKey to untyped values. Each typed getter returns the stored value only when it has
 * the expected type; otherwise it returns the default.
 */
package BelteMex;

import java.util.HashMap;

public class OptionMap
{
	private HashMap<OptionKey, Object>	values	= new HashMap<OptionKey, Object>();
	
	public OptionMap put(final OptionKey opt, Object value)
	{
		values.put(opt, value);
		// Returns this, so several puts can be chained.
		return this;
	}
	
	public String getString(final OptionKey opt)
	{
		return getStringOrDefault(opt, "");
	}

	public String getStringOrDefault(final OptionKey opt,
			final String defaultValue)
	{
		Object val = getValue(opt);
		if (val instanceof String)
		{
			return (String) val;
		}
		else if (val instanceof String[])
		{
			// A String array is flattened into one comma-separated string. For example, {"a","b"}
			// gives "a,b".
			return StringUtil.join(",",
					(String[]) val, true);

		}
		return defaultValue;
	}

	public String[] getStringArray(final OptionKey opt)
	{
		return getStringArrayOrDefault(opt,
				new String[0]);
	}

	public String[] getStringArrayOrDefault(final OptionKey opt,
			final String[] defaultValue)
	{
		Object val = getValue(opt);
		if (val instanceof String[])
		{
			// Returns the stored array itself, so changes the caller makes to it show up in later
			// reads.
			return (String[]) val;
		}
		return defaultValue;
	}

	public boolean getBooleanOrDefault(final OptionKey opt,
			final boolean defaultValue)
	{
		Object val = getValue(opt);
		if (val instanceof Boolean)
		{
			return (Boolean) val;
		}
		return defaultValue;
	}

	public int getInt(final OptionKey opt)
	{
		// -1 marks a missing or non-Integer value.
		return getIntOrDefault(opt, -1);
	}

	public int getIntOrDefault(final OptionKey opt, int defaultValue)
	{
		Object val = getValue(opt);
		if (val instanceof Integer)
		{
			return (Integer) val;
		}
		return defaultValue;
	}
	
	public Object getRaw(final OptionKey opt)
	{
		return getValue(opt);
	}
	
	private Object getValue(OptionKey opt)
	{
		// A key stored with null and a key never stored both give null.
		if (values.containsKey(opt))
		{
			return values.get(opt);
		}
		return null;
	}
}
