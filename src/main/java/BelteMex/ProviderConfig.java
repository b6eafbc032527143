package BelteMex;

public interface ProviderConfig {

	/** A value of the session state: "connection", "rows@next", ... */
	<T> T get(String key);
}
