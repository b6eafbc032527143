package BelteMex;

final class NameValuePair
{
	public String	name;
	public Object	value;

	public NameValuePair()
	{
	}
}
