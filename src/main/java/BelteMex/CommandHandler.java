/*
 * Adapts the statement handler's handle entry point to execute: the client request is cast to
 * Request and the result to ServerResponse, so a ClassCastException follows when either is another
 * type.
 */
package BelteMex;

abstract class CommandHandler extends StatementHandler {

	/**
	 * The same config the constructor hands to the base class, kept under a second field for
	 * subclasses.
	 */
	protected final HandlerConfig logger;

	CommandHandler(HandlerContext context, HandlerConfig config) {
		super(context, config);
		this.logger = config;
	}

	public abstract HandlerResult execute(Request request) throws Exception;

	@Override
	public ServerResponse handle(ClientRequest request) throws Exception {
		return (ServerResponse) execute((Request) request);
	}
}
