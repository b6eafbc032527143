package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** One request for HttpEngine.execute; what is left null is taken from the engine's settings. */
public class HttpRequest {
	public String method, url;
	public byte[] body;
	public final List<RequestHeader> headers = new ArrayList<RequestHeader>();
}
