/*
 * Mutable holder pairing a name with an untyped value.
 */
package BelteMex;

final class NameValuePair
{
	public String	name;
	public Object	value;

	public NameValuePair()
	{
	}

	public NameValuePair(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}
}
