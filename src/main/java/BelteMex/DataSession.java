package BelteMex;

public interface DataSession extends ConnectionContext {

	/** The base of the request URLs: the URL property, or the data center's API host. */
	String getBaseUri();

	ValueConverter getValueConverter();
}
