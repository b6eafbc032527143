/*
 * Forwards everything to an HttpEngine. Each setter or action passes its call to the engine and
 * rethrows the engine's checked DatabaseException as UncheckedDatabaseException, while most
 * getters read engine values directly. The facade is also the engine's event sink: every
 * HttpEvents callback is relayed to the HttpListener set at that moment, and the event is dropped
 * when there is none. The constructor fills in the engine defaults while the engine's initializing
 * flag is set, and clears the flag afterwards.
 */
package BelteMex;

import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;

public class RequestFacade implements HttpEvents {
    /**
     * Assigned only in the constructor and never replaced after that.
     */
    private HttpEngine engine = null;
    /**
     * May be null; each event callback checks it before relaying.
     */
    private HttpListener listener = null;

    public RequestFacade() {
        // With no listener, events are dropped until setListener supplies one.
        this(null);
    }

    public RequestFacade(HttpListener listener) {
        this(listener, null);
    }

    public RequestFacade(HttpListener listener, Object lock) {
        this.listener = listener;
        try {
            // The engine reports events back to this facade. When no lock object is given, the
            // facade itself is passed in its place.
            this.engine = new HttpEngine(this, lock == null ? this : lock);
            // defaults are applied while the initializing flag is set
            this.engine.initializing = true;
            // Defaults: not secure, auto-redirect on, empty strings for user, password, encoding,
            // charset, origin, cookie and scheme, zero for port, timeout, status and deadline, and
            // a retry count of 60.
            this.engine.setSecure(false);
            this.engine.setUser("");
            this.engine.setAutoRedirect(true);
            this.engine.setPassword("");
            this.engine.setPort(0);
            this.engine.setTimeout(0);
            this.engine.setEncoding("");
            this.engine.setCharset("");
            this.engine.setOrigin("");
            this.engine.setStatus(0);
            this.engine.setRetryCount(60);
            this.engine.setDeadline(0L);
            this.engine.setCookie("");
            this.engine.setScheme("");
        } catch (DatabaseException ignored) {
        }
        // This sits after the try so the flag is cleared even if a default setter throws. That
        // DatabaseException is ignored, and the defaults after it are not applied.
        this.engine.initializing = false;
    }

    public void setListener(HttpListener listener) {
        this.listener = listener;
    }

    public void setUser(String username) {
        try {
            // Rethrowing unchecked keeps the facade's methods free of throws clauses; every
            // forwarding setter below does the same.
            this.engine.setUser(username);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public String user() {
        // No wrapping is needed here because the engine getter declares no checked exception; the
        // same holds for the other plain getters.
        return this.engine.getUser();
    }

    public void setPassword(String password) {
        try {
            this.engine.setPassword(password);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public int port() {
        return this.engine.getPort();
    }

    public void setPort(int port) {
        try {
            this.engine.setPort(port);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public boolean secure() {
        return this.engine.isSecure();
    }

    public String host() {
        return this.engine.getHost();
    }

    public void setHost(String hostname) {
        try {
            this.engine.setHost(hostname);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void clearHeaders() {
        // clearHeaders empties the engine's request header collection, and addHeader appends to
        // that same collection.
        this.engine.requestHeaders().clear();
    }

    public void addHeader(String name, String value) {
        // Each call wraps the name and value in a new RequestHeader.
        this.engine.requestHeaders().add(new RequestHeader(name, value));
    }

    public void execute() {
        try {
            // Each call gives the engine a new HttpRequest object.
            this.engine.execute(new HttpRequest());
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setFlag(boolean flag) {
        try {
            // setFlag, setLimit, setLabel, setMessage, setOrder and setName write to
            // engine.options(), while the setSecondary methods write to secondaryOptions().
            this.engine.options().setFlag(flag);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setLimit(int limit) {
        try {
            this.engine.options().setLimit(limit);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setLabel(String label) {
        try {
            this.engine.options().setLabel(label);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setMessage(String message) {
        try {
            this.engine.options().setMessage(message);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setOrder(int order) {
        try {
            this.engine.options().setOrder(order);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setName(String name) {
        try {
            this.engine.options().setName(name);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public int timeout() {
        return this.engine.getTimeout();
    }

    public void setTimeout(int timeout) {
        try {
            this.engine.setTimeout(timeout);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public String path() {
        return this.engine.getPath();
    }

    public void setPath(String path) {
        try {
            this.engine.setPath(path);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setMethod(String method) {
        try {
            this.engine.setMethod(method);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public boolean autoRedirect() {
        return this.engine.isAutoRedirect();
    }

    public void setContentType(String contentType) {
        try {
            this.engine.setContentType(contentType);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setEncoding(String encoding) {
        try {
            this.engine.setEncoding(encoding);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setAcceptType(String acceptType) {
        try {
            this.engine.setAcceptType(acceptType);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setUserAgent(String userAgent) {
        try {
            this.engine.setUserAgent(userAgent);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public int headerCount() {
        // headerCount, headerName and headerValue read the response headers, not the request
        // headers added above; one index gives the name and value of the same header.
        return this.engine.responseHeaders().size();
    }

    public String headerName(int index) {
        return this.engine.responseHeaders().get(index).getName();
    }

    public String headerValue(int index) {
        return this.engine.responseHeaders().get(index).getValue();
    }

    public String charset() {
        return this.engine.getCharset();
    }

    public void setCharset(String charset) {
        try {
            this.engine.setCharset(charset);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public byte[] getData() {
        // The engine's array is returned as it is, while setData gives the engine a clone.
        return this.engine.getData();
    }

    public void setData(byte[] data) {
        try {
            // Cloning stops later changes to the caller's array from reaching the engine; null is
            // passed on as null.
            this.engine.setData(data != null ? data.clone() : null);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setEntry(String name, int length) {
        try {
            // The name and length are passed together as one SizedEntry.
            this.engine.setEntry(new SizedEntry(name, length));
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondarySize(int size) {
        try {
            // Secondary setters do not map to engine methods of the same name: size goes to
            // setOrder, path to setLabel, prefix to setMessage, suffix to setName, and the flag to
            // setSwitch.
            this.engine.secondaryOptions().setOrder(size);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondaryFlag(boolean flag) {
        try {
            this.engine.secondaryOptions().setSwitch(flag);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondaryPath(String path) {
        try {
            this.engine.secondaryOptions().setLabel(path);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondaryLimit(int limit) {
        try {
            this.engine.secondaryOptions().setLimit(limit);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondaryPrefix(String prefix) {
        try {
            this.engine.secondaryOptions().setMessage(prefix);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondaryIncrement(int increment) {
        try {
            this.engine.secondaryOptions().setIncrement(increment);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setSecondarySuffix(String suffix) {
        try {
            this.engine.secondaryOptions().setName(suffix);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setProxyUrl(String proxyURL) {
        try {
            this.engine.setProxyUrl(proxyURL);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void addValue(String value) {
        try {
            // Both addValue overloads and putValue wrap their arguments in a ValueEntry in the
            // same way; they differ only in the engine method called.
            this.engine.addValue(new ValueEntry(value));
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void addValue(int size, String first, String second, String third) {
        try {
            this.engine.addValue(new ValueEntry(size, first, second, third));
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void putValue(int size, String first, String second, String third) {
        try {
            // This passes the same four values as the four-argument addValue, but to
            // engine.putValue.
            this.engine.putValue(new ValueEntry(size, first, second, third));
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setStatus(int status) {
        try {
            this.engine.setStatus(status);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public String result() {
        return this.engine.getResult();
    }

    /**
     * Replaces the retry count of 60 set in the constructor.
     */
    public void setRetryCount(int retries) {
        try {
            this.engine.setRetryCount(retries);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public int resultCode() {
        return this.engine.getResultCode();
    }

    public byte[] resultData() {
        return this.engine.getResultData();
    }

    /**
     * Replaces the deadline of 0 set in the constructor; the value is passed on without
     * conversion.
     */
    public void setDeadline(long timeoutMillis) {
        try {
            this.engine.setDeadline(timeoutMillis);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public String details() {
        return this.engine.getDetails();
    }

    public String summary() {
        return this.engine.getSummary();
    }

    public void setCookie(String cookie) {
        try {
            this.engine.setCookie(cookie);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void alias(String alias) {
        try {
            // Despite the name, alias is a setter: it forwards its argument to engine.setAlias.
            this.engine.setAlias(alias);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void secret(String secret) {
        try {
            // Like alias, secret only sets a value, here through engine.setSecret.
            this.engine.setSecret(secret);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public String scheme() {
        return this.engine.getScheme();
    }

    public void setScheme(String scheme) {
        try {
            this.engine.setScheme(scheme);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public SSLSocket sslSocket() {
        // Returns the socket exactly as the engine holds it, with no check here.
        return this.engine.getSslSocket();
    }

    public String lookupHeader(String header) {
        try {
            // Unlike the other getters, lookupHeader can raise DatabaseException, so it is wrapped
            // in the same way as the setters.
            return this.engine.lookupHeader(header);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setMimeType(String mimeType) {
        try {
            this.engine.setMimeType(mimeType);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void start() {
        try {
            this.engine.start();
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void config(String contentType) {
        try {
            // config calls engine.configure, not the setContentType path above.
            this.engine.configure(contentType);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void authenticate(String message) {
        try {
            this.engine.authenticate(message);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void close() {
        try {
            this.engine.close();
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void sendMessage(String message) {
        try {
            this.engine.sendMessage(message);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void sendText(String text) {
        try {
            this.engine.sendText(text);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void flushBuffer() {
        try {
            // flushBuffer maps to engine.flush.
            this.engine.flush();
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setOutputStream(OutputStream stream) {
        try {
            this.engine.setOutputStream(stream);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    public void setInputStream(InputStream stream) {
        try {
            this.engine.setInputStream(stream);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    @Override
    public void onOpened(int code, String text) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between. Every callback below follows this pattern.
        HttpListener current = this.listener;
        if (current != null) {
            current.onOpened(code, text);
        }
    }

    @Override
    public void onStatusLine(String version, int code, String text) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onStatusLine(version, code, text);
        }
    }

    @Override
    public void onClosed(int code, String text) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onClosed(code, text);
        }
    }

    @Override
    public void onEnd(int direction) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onEnd(direction);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onHeader(String name, String value) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onHeader(name, value);
        }
    }

    @Override
    public void onLog(int level, String message, String type) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onLog(level, message, type);
        }
    }

    @Override
    public void onConfirm(String target, boolean[] accept) {
        HttpListener current = this.listener;
        if (current != null) {
            // The same accept array is passed on, so values the listener writes into it reach the
            // engine. With no listener, it keeps whatever the engine put there.
            current.onConfirm(target, accept);
        }
    }

    @Override
    public void onCookie(String name, String value, String expires, String domain, String path, boolean secure) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onCookie(name, value, expires, domain, path, secure);
        }
    }

    @Override
    public void onVerify(byte[] data, String subject, String issuer, String status, boolean[] accept) {
        HttpListener current = this.listener;
        if (current != null) {
            // accept is passed on in the same way as in onConfirm, along with the raw data and
            // certificate details.
            current.onVerify(data, subject, issuer, status, accept);
        }
    }

    @Override
    public void onSecureMessage(String message) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onSecureMessage(message);
        }
    }

    @Override
    public void onBegin(int direction) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onBegin(direction);
        }
    }

    @Override
    public void onConnectionStatus(String event, int code, String text) {
        HttpListener current = this.listener;
        if (current != null) {
            current.onConnectionStatus(event, code, text);
        }
    }

    @Override
    public void onProgress(int direction, long count, int percent, byte[] data) {
        HttpListener current = this.listener;
        if (current != null) {
            // data is passed on as received, without copying.
            current.onProgress(direction, count, percent, data);
        }
    }
}
