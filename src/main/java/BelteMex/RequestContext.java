package BelteMex;

/** The connection a request is served for; current() is the one of this thread's request. */
public interface RequestContext extends ConnectionContext {

	ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();

	static RequestContext current() {
		return CURRENT.get();
	}
}
