/*
 * Handles a request by logging it and then passing its command text to a RequestSink. It always
 * returns an EmptyResult.
 */
package BelteMex;

final class LoggingHandler extends CommandHandler
{
    private final RequestSink target;
    
    public LoggingHandler(final HandlerContext context, final HandlerConfig config, final RequestSink target) {
        super(context, config);
        this.target = target;
    }
    
    @Override
    public HandlerResult execute(final Request request) throws Exception {
        // The entry is written at level 2 with the session name and "<type description>
        // <command>". It is logged before the submit, so it exists even if the submit throws.
        logger.log(2, session.getName(), Request.describe(request.getType()) + " " + request.getCommand());
        this.target.submit(request.getCommand());
        return new EmptyResult();
    }
}
