package BelteMex;

import java.sql.Driver;
import java.util.Properties;

/** What the driver records on a connection it opened: itself, the normalized properties and the URL. */
public class ConnectionHandle {

	protected Driver driver;
	protected Properties info = new Properties();
	protected String url;

	public void attach(Driver driver, Properties info) {
		this.driver = driver;
		this.info = info;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
