/*
 * Turns REST HTTP responses into provider exceptions and tracks rate limits. setHeader stores any
 * RateLimit-Reset value in the connection's shared state under a class-wide lock, and
 * handleResponse reads it back when a rate-limited error needs a retry delay. handleResponse first
 * lets buildException replace or wrap the error using the response body, then maps token and
 * not-found reasons to specific errors. The static helpers build JSON requests, add API key,
 * bearer and scope headers, and register the JSON and HTML paths where error codes and messages
 * are looked for.
 */
package BelteMex;

import java.util.ArrayList;

/**
 * Handles HTTP errors and rate limit headers of REST responses.
 */
public class RestHttpErrorHandler extends HttpHandlerBase implements HttpErrorHandler {

    /**
     * Static, so one lock orders rate-limit reads and writes across every handler instance.
     */
    private static final Object LOCK = new Object();

    /**
     * Word groups that mark an expired or missing token in a 401 reason.
     */
    private static final WordPatterns TOKEN_ERROR_PATTERNS = TextUtil.patterns(
            new String[][] {
                    { "token", "not", "found" },
                    { "token", "expired" }
            }
    );

    /**
     * Word groups that turn a reason into a not-found error.
     */
    private static final WordPatterns ERROR_PATTERNS = TextUtil.patterns(
            new String[] { "not", "exist" },
            new String[] { "not", "exists" },
            new String[] { "no", "found" },
            new String[] { "not", "found" },
            new String[] { "not", "find", "ID" },
            new String[] { "NumberInCollection", "invalid" }
    );


    private final ProviderConfig config;

    private final DataConnection connection;

    /**
     * Whether a fixed retry value is used instead of the stored rate limit reset.
     */
    private final boolean legacyMode;

    /**
     * Base constructor.
     *
     * @param config the spi configuration.
     * @param observer the listener
     * @param settings the settings
     * @throws ProviderException on failure.
     */
    public RestHttpErrorHandler(ProviderConfig config, RestRequest observer, HttpSettings settings) throws ProviderException {
        super(observer, settings);
        register(this);

        this.config = config;
        // The connection is used only for logging header failures here.
        this.connection = config.get("connection");
        legacyMode = ConnectionSupport.isLegacyMode(config);
    }

    @Override
    public void setHeader(String header, String value) {
        super.setHeader(header, value);
        // The header name is matched ignoring case; empty values are ignored, and a parse or store
        // failure is only logged at level 1, so the header itself is still set.
        if (TextUtil.equalsIgnoreCase("RateLimit-Reset", header)) {
            if (!TextUtil.isEmpty(value)) {
                try {
                    storeRateLimitReset(value);
                } catch (Exception ex) {
                    connection.getLogger().log(1,
                            LogMessages.RATE_LIMIT_RESET_ERROR, ex);
                }
            }
        }
    }

    private void storeRateLimitReset(String value) throws ProviderException {
        // The value is multiplied by 1000 before storing, so a header of 30 stores 30000.
        int reset = TextUtil.toInt(value) * 1000;

        synchronized (LOCK) {
            ConnectionSupport.putValue(ConnectionSupport.getSharedState(config), "RateLimit-Reset", reset);
        }
    }

    private int getRateLimitReset() throws ProviderException {
        synchronized (LOCK) {
            Object reset = ConnectionSupport.getValue(ConnectionSupport.getSharedState(config), "RateLimit-Reset");
            // Returns -1 when no reset was ever stored.
            if (reset != null)
                return (Integer) reset;
        }

        return -1;
    }

    @Override
    public void handleResponse(int httpCode, byte[] message, ProviderException e) throws ProviderException {
        // A 200 with no exception can still carry an error body; buildException returns null when
        // it finds none, and then nothing is thrown.
        if (e == null && httpCode == 200) {   // HTTP OK
            e = buildException(httpCode, message, null);
        }

        if (e != null) {
            // Called again with the current exception as existing, so a parsed cause or an HTTP
            // wrapper holding the body's reason can replace it.
            e = buildException(httpCode, message, e);

            final String reason = TextUtil.messageOf(e);

            if (ProviderErrors.isRateLimited(e)) {
                // Legacy mode always uses 1; otherwise the stored reset, or -1 when none was
                // stored.
                ProviderErrors.setRetryDelay(e, legacyMode ? 1 : getRateLimitReset());
            }

            // Only a 401 whose reason matches a token group becomes an OAuth authentication error
            // with code 196613.
            if (httpCode == 401 && reason != null && TOKEN_ERROR_PATTERNS.match(reason).found()) {
                throw ProviderErrors.authenticationError(new ErrorInfo(ErrorCategory.OAUTH, 196613, reason), e);
            } else if (reason != null && !TextUtil.contains(reason, "Validation Failed", true) && ERROR_PATTERNS.match(reason).found()) {
                throw ProviderErrors.notFoundError(ErrorInfo.from(e).build(), e);
            } else {
                // Everything else is rethrown as built, so handleResponse never returns normally
                // once e is non-null.
                throw e;
            }
        }
    }


    private ProviderException buildException(int status, byte[] message, ProviderException existing) {
        // An empty body leaves the existing exception, possibly null, unchanged.
        if (message.length == 0) {
            return existing;
        }
        final String body = TextUtil.fromBytes(message);
        // A null format means the body was not recognized as a structured format, and the text
        // path below is used.
        final String format = ClientUtils.detectFormat(body);

        ProviderException cause = null;
        String code = null;
        String reason = null;
        if (format != null) {
            // A parser runs only when there is no exception yet or the body is XML; parse failures
            // are swallowed and leave cause, code and reason null.
            if (existing == null || TextUtil.equalsIgnoreCase(format, "xml")) {

                try {
                    final ErrorResponseParser parser = new ErrorResponseParser(format, settings);
                    parser.setThrowOnError(false);

                    cause = parser.parse(message);
                    code = parser.getErrorCode();
                    reason = parser.getErrorMessage();
                } catch (Exception ex) {
                    // Do nothing.
                }
            }
        } else {
            // Plain text keeps the part after Exception: trimmed, so
            // java.lang.IllegalStateException: Bad id becomes Bad id; without the marker the whole
            // body is the reason.
            final String pattern = "Exception: ";
            reason = body;

            int pos = reason.indexOf(pattern);
            if (pos != -1) {
                reason = reason.substring(pos + pattern.length());
                reason = TextUtil.trim(reason);
            }
        }

        // Priority: a parsed cause wins, then the existing exception wrapped with the HTTP
        // category, status code and reason, then a new error from code and reason, and last the
        // existing exception unchanged.
        if (cause != null) {
            return cause;
        } else if (existing != null && !TextUtil.isEmpty(reason)) {
            // At that point, the HTTP error (e.g. 400) was recognized but not the error code.
            // Wrap it and try to get more details in the error handler.
            ErrorInfo info = new ErrorInfo.Builder()
                    .category(ErrorCategory.HTTP)
                    .status(HttpStatusCodes.toErrorCode(status, 0))
                    .message(reason)
                    .build();
            return ProviderErrors.wrap(existing, info);
        } else if (!TextUtil.isEmpty(code) && !TextUtil.isEmpty(reason)) {
            // Reached only without an existing exception or with an empty reason; the code is kept
            // as the exception.code property.
            ErrorInfo info = new ErrorInfo.Builder()
						.message(reason)
						.properties()
						.put("exception.code", code)
						.build();
            return ProviderErrors.create(info);
        }

        return existing;
    }

    @Override
    public void onEvent(String s) {
    }

    /**
     * Always sets JSON content type, accept and format, then installs the error paths.
     */
    public static RestRequest createRequest(DataConnection connection, String uri, boolean json, String[] scopes) throws ProviderException {
        RestRequest request = ConnectionSupport.newRequest(connection);

        request.setUrl(uri);
        request.setContentType("application/json");
        request.setAccept("application/json");
        request.setFormat("json");

        ArrayList skips = request.getSkippedHeaders();
        boolean scoped = (scopes != null && scopes.length > 0);

        // For JSON payloads or scoped requests, the request's current auth header names and every
        // scopes entry join the skipped headers, and both hide flags are set.
        if (json || scoped) {
            skips.addAll(request.getAuthHeaders());

            request.setHideHeaders(true);
            request.setHideBody(true);

            if (scoped) {
                TextUtil.addAll(skips, scopes);
            }
        }

        applyErrorPaths(request);
        return request;
    }

    public static void addAuthHeaders(DataConnection connection, RestRequest request) throws ProviderException {
        addAuthHeaders(connection, request, null);
    }

    public static void addAuthHeaders(DataConnection connection, RestRequest request, String[] scopes) throws ProviderException {
        // Each header added here is also recorded in the request's auth header list, the list
        // createRequest copies into the skip list.
        ArrayList skips = request.getAuthHeaders();
        String key = ConnectionSupport.getProperty(connection, "APIKey");
        request.addHeader("APIKey", key);
        skips.add("APIKey");

        String token = ConnectionSupport.getProperty(connection, "oauthaccesstoken");
        // The access token property is sent as a Bearer authorization value.
        request.setAuthorization("Bearer " + token);

        // Pairs of connection property name and header name.
        if (scopes != null) {
            // scopes holds property-name and header-name pairs, so its length must be even; for
            // TenantId and X-Tenant, the TenantId property is sent as the X-Tenant header.
            for (int i = 0; i < scopes.length; i += 2) {
                String name = scopes[i];
                String header = scopes[i + 1];

                String scope = ConnectionSupport.getProperty(connection, name);
                request.addHeader(header, scope);
                skips.add(header);
            }
        }
    }

    private static void applyErrorPaths(RestRequest request) throws ProviderException {
        // Code and message paths are added as candidate lists, JSON first and then HTML, all on
        // one settings object.
        final ErrorPathSettings errorPaths = SettingsFactory.newErrorPathSettings();

        // JSON error strings
        errorPaths.add("errorcodepath", "/json/fault/detail/errorcode");
        errorPaths.add("errorcodepath", "/json/error");
        errorPaths.add("errorcodepath", "/json/[1]/errorCode");
        errorPaths.add("errorcodepath", "/json/errorCode");
        errorPaths.add("errorcodepath", "/json/error/code");
        errorPaths.add("errormessagepath", "/json/fault/faultstring");
        errorPaths.add("errormessagepath", "/json/message");
        errorPaths.add("errormessagepath", "/json/description");
        errorPaths.add("errormessagepath", "/json/debugMessage");
        errorPaths.add("errormessagepath", "/json/[1]/message");
        errorPaths.add("errormessagepath", "/json/errorMsg");
        errorPaths.add("errormessagepath", "/json/error/message");
        errorPaths.add("errormessagepath", "/json/error/description");
        errorPaths.add("errormessagepath", "/json/error/details/[1]/message");
        errorPaths.add("errormessagepath", "/json/errorMessage");
        errorPaths.add("errormessagepath", "/json/errorMessages");
        errorPaths.add("errormessagepath", "/json/[1]/errorMessages");
        errorPaths.add("errormessagepath", "/json/[1]/ex");
        errorPaths.add("errormessagepath", "/json/[1]/stackTrace");
        errorPaths.add("errormessagepath", "/json/errorMessages/[1]/message");

        //HTML/text error strings
        errorPaths.add("errorcodepath", "/html/head/title");
        errorPaths.add("errormessagepath", "/html/body");

        // The retry settings are set rather than added, so each holds one value; together they
        // test the fault error code against ratelimit with a CONTAINS match.
        errorPaths.set("errorretrypath", "/json/fault/detail/errorcode");
        errorPaths.set("retrymatch", "CONTAINS");
        errorPaths.set("errorretryvalue", "ratelimit");

        request.setErrorPaths(errorPaths);
    }

}
