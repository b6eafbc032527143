/*
 * Drives the listener-based wrappers through proxies that record every callback as a string, so a
 * whole event sequence can be compared with an expected list. One parameterized test runs sixteen
 * wrappers through the same settings cycle. The other tests run RequestFacade against a local HTTP
 * server, feed JsonStreamReader its text in pieces, and check SqlTranslator's output.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.sun.net.httpserver.HttpServer;

class ComponentWrappersTest {

	static <T> T rec(Class<T> type, List<String> log) {
		// Passes no extra text, so onStartElement logs only its arguments.
		return rec(type, log, () -> "");
	}

	/** A listener of the given type that logs each call as name[arguments], onStartElement followed by more. */
	static <T> T rec(Class<T> type, List<String> log, Supplier<String> more) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// deepToString renders the arguments as a bracketed list, giving entries such as
			// onError[2, msg]; a call without arguments logs just its name.
			log.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)) + (method.getName().equals("onStartElement") ? more.get() : ""));
			// Every proxied call returns null, so the wrappers get no value back from the
			// listener.
			return null;
		}));
	}

	/**
	 * The builder receives the log and returns the wrapper's string accessor as a function, so
	 * each run builds a fresh wrapper around a fresh proxy.
	 */
	static Arguments w(Function<List<String>, Function<String, String>> build, String setting, String initial, String changed,
			String refused, Class<?> error, String event) {
		return Arguments.of(build, setting, initial, changed, refused, error, event);
	}

	/** Per wrapper: a setting, its default, a new value, a refused value, the wrapper's error and its event (%s: the message). */
	static Stream<Arguments> wrappers() {
		// Short aliases for three exception classes that several rows share.
		Class<?> unchecked = UncheckedDatabaseException.class, runtime = ComponentRuntimeException.class, component = UncheckedComponentException.class;
		// Example row: As4ServerSettings starts with responseCode 0, accepts 201, refuses x with a
		// ComponentException and sends its listener onError[2, message]. ConfigurableWrapper's row
		// has no event, so its refusal must leave the log empty.
		return Stream.of(
				w(l -> new As4ServerSettings(rec(As4ServerListener.class, l), null)::config, "responseCode", "0", "201", "x",
						ComponentException.class, "onError[2, %s]"),
				w(l -> new AuthenticatedWrapper(rec(AuthenticatedListener.class, l))::getString, "Timeout", "60", "30", "-1", runtime, "onError[2, %s]"),
				w(l -> new ConfigurableWrapper(rec(ConfigurableListener.class, l))::getString, "Level", "0", "100", "-1", runtime, null),
				w(l -> new ClientTransportListener(rec(SshClientEventListener.class, l))::getString, "Port", "22", "2222", "-1", component,
						"onError[2, %s]"),
				w(l -> new SshClientWrapper(rec(SshEventListener.class, l))::getOption, "Timeout", "60", "5", "-1", unchecked, "onError[2, %s]"),
				w(l -> new ShellListenerAdapter(rec(ShellEventListener.class, l))::getString, "Enabled", "false", "true", "yes", component,
						"onStatus[2]"),
				w(l -> new SessionListenerAdapter(rec(ComponentEventListener.class, l))::getString, "Level", "0", "3", "-1", component,
						"onError[SessionComponent, 2, %s]"),
				w(l -> new DelegatingListener(rec(SessionHandler.class, l))::query, "LoginTimeout", "60", "5", "-1", unchecked,
						"onError[Session, , %s, 2, ]"),
				w(l -> new ForwardingCallback(rec(SessionListener.class, l))::query, "Mode", "0", "2", "-1", runtime, "onError[2, %s]"),
				w(l -> new ForwardingDataListener(rec(DataListener.class, l))::query, "Enabled", "false", "true", "x", runtime, "onDone[2]"),
				w(l -> new ListenerAdapter(rec(PayloadCallback.class, l))::getProperty, "Timeout", "0", "5", "-1", EngineRuntimeException.class,
						"onMessage[%s]"),
				w(l -> new LoggerWrapper(rec(LoggerListener.class, l))::getString, "Timeout", "60", "1", "-1", runtime, "onError[2, %s]"),
				w(l -> new MessageHandler(rec(MessageEventSink.class, l))::processString, "Mode", "0", "1", "-1", ComponentException.class,
						"notifyStatus[2, %s]"),
				w(l -> new ParserEventAdapter(rec(ParserEventSink.class, l))::processString, "Strict", "false", "true", "1",
						ComponentException.class, "reportError[2, %s]"),
				w(l -> new ReportEventForwarder(rec(ReportListener.class, l))::toText, "Mode", "3", "4", "-1", unchecked, "onError[2, %s]"),
				w(l -> new SoapClientStub(rec(SoapListener.class, l))::query, "Timeout", "60", "90", "-1", runtime, "onError[2, %s]"));
	}

	/** Defaults, a change read back, and a refused value raising the engine's event and the wrapper's error. */
	@ParameterizedTest
	@MethodSource("wrappers")
	void wrapperKeepsSettingsAndPassesEngineEventsOn(Function<List<String>, Function<String, String>> build, String setting, String initial,
			String changed, String refused, Class<?> error, String event) {
		List<String> log = new ArrayList<String>();
		Function<String, String> config = build.apply(log);
		assertEquals(initial, config.apply(setting));
		// Assignment uses the form setting=value and yields an empty string.
		assertEquals("", config.apply(setting + "=" + changed));
		assertEquals(changed, config.apply(setting));
		// The refused value must raise exactly the wrapper's error class, not a subclass, and must
		// leave the earlier value in place.
		RuntimeException e = assertThrows(RuntimeException.class, () -> config.apply(setting + "=" + refused));
		assertEquals(error, e.getClass());
		assertEquals(changed, config.apply(setting));
		// The log is checked before the unknown-setting call, so it must hold only the single
		// event from the refusal, with %s replaced by the exception message. Formats without %s
		// simply ignore the message.
		assertEquals(event == null ? List.of() : List.of(String.format(event, e.getMessage())), log);
		// An unknown name raises the same error class as a refused value.
		assertEquals(error, assertThrows(RuntimeException.class, () -> config.apply("NoSuchSetting")).getClass());
	}

	@Test
	void requestFacadeFetchesPageAndReportsStatusHeadersAndBody() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back with getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The handler echoes the method, the URI, the X-Req header and the body, so one
			// response string shows everything the facade sent.
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Req")
					+ " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("X-Answer", "yes");
			exchange.sendResponseHeaders(201, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		List<String> log = new ArrayList<String>();
		RequestFacade facade = new RequestFacade(rec(HttpListener.class, log));
		facade.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		facade.setPort(server.getAddress().getPort());
		facade.setPath("/page?a=1");
		facade.addHeader("X-Req", "r1");
		facade.setData("abc".getBytes(StandardCharsets.UTF_8));
		try {
			facade.execute();
		} finally {
			// Stopping in finally shuts the server even when execute throws.
			server.stop(0);
		}
		assertEquals(201, facade.resultCode());
		// The echo shows the request went out as POST, with the header and the body that were set.
		assertEquals("POST /page?a=1 r1 abc", facade.result());
		assertEquals("yes", facade.lookupHeader("x-answer"));
		// The status-line event carries the protocol, the code and an empty third value.
		assertEquals("onStatusLine[HTTP/1.1, 201, ]", log.get(0));
		// Header names are compared ignoring case, since the server may change their case.
		assertTrue(log.stream().anyMatch(e -> e.equalsIgnoreCase("onHeader[X-Answer, yes]")), log.toString());
		// The body "POST /page?a=1 r1 abc" is 21 bytes, so progress reports 1, 21 and 100 followed
		// by the same bytes as resultData, and then onEnd[1] comes last.
		assertEquals(List.of("onProgress[1, 21, 100, " + Arrays.toString(facade.resultData()) + "]", "onEnd[1]"), log.subList(log.size() - 2, log.size()));
		log.clear();
		// With the server stopped, a second execute must fail, first reporting onError with code 5
		// and the http URL.
		assertThrows(UncheckedDatabaseException.class, facade::execute);
		assertTrue(log.get(0).startsWith("onError[5, http://"), log.toString());
	}

	@Test
	void jsonStreamReaderReportsEventsAndPathsOfNestedArrays() {
		List<String> log = new ArrayList<String>();
		JsonStreamReader reader = new JsonStreamReader();
		// The extra text appends getPath at each onStartElement, so the log records each element's
		// path as it opens.
		reader.setListener(rec(JsonStreamListener.class, log, () -> " " + reader.getPath()));
		String json = "{\"value\": [{\"name\":\"a\",\"tags\":[\"x\",[\"y\"]]},{\"name\":\"b\\u00e9\",\"n\":12}]}";
		// the first piece ends inside the string "a"
		reader.writeChars(json.toCharArray(), 0, 20);
		reader.writeChars(json.toCharArray(), 20, json.length() - 20);
		reader.close();
		assertEquals(Arrays.asList("onStartDocument", "onStartElement[json] /json", "onIgnorableWhitespace[ ]",
				"onStartElement[value] /json/value", "onStartElement[name] /json/value/name", "onCharacters[a]", "onEndElement[]",
				"onStartElement[tags] /json/value/tags", "onCharacters[x]", "onEndElement[]", "onStartElement[tags] /json/value/tags",
				"onCharacters[y]", "onEndElement[]", "onEndElement[}]", "onStartElement[value] /json/value",
				"onStartElement[name] /json/value/name", "onCharacters[b\u00e9]", "onEndElement[]", "onStartElement[n] /json/value/n",
				"onCharacters[12]", "onEndElement[]", "onEndElement[}]", "onEndElement[}]", "onEndDocument"), log);
		// Eleven entries are kept, and the last one, 12 under n, sits at index 10; the path lookup
		// returns the first name, "a".
		assertEquals(11, reader.getSize());
		assertEquals("a", reader.getStringAt("/json/value/name"));
		assertEquals(12, reader.getIntAt(10));
	}

	@Test
	void jsonStreamReaderTakesOffPrefixAndSuffix() {
		List<String> log = new ArrayList<String>();
		JsonStreamReader reader = new JsonStreamReader(rec(JsonStreamListener.class, log));
		reader.setPrefix("cb(");
		reader.setSuffix(")");
		// The prefix cb( arrives split over two writes and must still be stripped, as must the
		// closing suffix.
		reader.writeChars("cb".toCharArray(), 0, 2);
		reader.writeChars("({\"a\":1})".toCharArray(), 0, 9);
		reader.close();
		assertEquals(List.of("onStartDocument", "onStartElement[json]", "onStartElement[a]", "onCharacters[1]", "onEndElement[]",
				"onEndElement[}]", "onEndDocument"), log);
	}

	@Test
	void jsonStreamReaderRefusesMalformedTextUnlessLenient() {
		List<String> log = new ArrayList<String>();
		JsonStreamReader reader = new JsonStreamReader(rec(JsonStreamListener.class, log));
		// The default lenient mode turns the trailing comma into a warning.
		reader.writeChars("[1,] ".toCharArray(), 0, 5);
		assertTrue(log.contains("onWarning[Comma before ']' is ignored]"), log.toString());
		// Offsets count across writes: the five characters already written put this { at offset 5,
		// after the document has ended.
		assertThrows(UncheckedDatabaseException.class, () -> reader.writeChars("{".toCharArray(), 0, 1));
		JsonStreamReader strict = new JsonStreamReader(rec(JsonStreamListener.class, log));
		strict.setLenient(false);
		// With leniency off, the comma becomes an error, reported at offset 7 where the } stands.
		assertThrows(UncheckedDatabaseException.class, () -> strict.writeChars("{\"a\":1,}".toCharArray(), 0, 8));
		JsonStreamReader unfinished = new JsonStreamReader(rec(JsonStreamListener.class, log));
		unfinished.writeChars("[tru".toCharArray(), 0, 4);
		// close finds the unfinished literal tru and reports it at offset 1.
		assertThrows(UncheckedDatabaseException.class, unfinished::close);
		// All three readers share one log, and each error also reaches the listener as onError
		// with code 3.
		assertEquals(List.of("onError[3, JSON syntax error at offset 5: text after the end of the document]",
				"onError[3, JSON syntax error at offset 7: comma before '}']", "onError[3, JSON syntax error at offset 1: unexpected 'tru']"),
				log.stream().filter(e -> e.startsWith("onError")).collect(Collectors.toList()));
	}

	@Test
	void sqlTranslatorPrintsTheParsedStatementBack() {
		SqlTranslator translator = new SqlTranslator();
		// Keywords come back in upper case, with single spaces around commas and around the =
		// operator.
		assertEquals("SELECT a, count(*) FROM t WHERE b = 'x' GROUP BY a", translator.translate("select a , count(*) from t where b='x' group by a"));
		// A select with no column list fails to parse.
		assertThrows(TranslationException.class, () -> translator.translate("select from"));
	}
}
