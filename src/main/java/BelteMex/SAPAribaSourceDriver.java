/*
 * Implements a JDBC Driver for the SAP Ariba source. It registers itself with DriverManager when
 * the class loads, recognises its URL prefixes, and turns a URL plus caller Properties into a
 * configured SAPAribaSourceConnection. connect normalises property keys, optionally checks them
 * against a set of accepted names, merges in product definitions and the values parsed from the
 * URL suffix, and then hands the result to ConnectionConfigFactory. getPropertyInfo describes the
 * supported settings for tools, either from a product's definition cursor or from a fixed list
 * merged with URL values. The static runtimeKey is shared state that every connect call reads, and
 * ConnectionProperty is a mutable holder used while building those descriptions.
 */
package BelteMex;

import cdata.jdbc.saparibasource.SAPAribaSourceConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The class holds no per-instance state. Every instance shares productNames and runtimeKey, so the
 * instance registered by the static initializer behaves the same as any instance a caller creates.
 */
public class SAPAribaSourceDriver extends DriverBase implements Driver {

	/**
	 * This field refers to the same array object as ProductDefinitions.productNames and is not a
	 * copy, so any change to that array is visible here. The loops in acceptsURL, connect and
	 * getPropertyInfo start at index 1, so the entry at index 0 is never tried as a URL prefix.
	 */
	private static final String[] productNames = ProductDefinitions.productNames;
	/**
	 * This field is public, static and mutable. When it is set, connect copies it into the 'rtk'
	 * setting of any connection whose own rtk is missing or empty. connect reads it on each call,
	 * so it must be assigned before the connections that need it are opened. Connections that are
	 * already open keep the value they received.
	 */
	public static String runtimeKey;

	static {
		// This block runs once when the class loads, so loading the class, for example through
		// Class.forName, is enough for DriverManager to offer this driver. A SQLException from
		// registration is rethrown as ExceptionInInitializerError, which leaves the class unusable
		// in that class loader. Later attempts to use it then fail with NoClassDefFoundError.
		try {
			java.sql.DriverManager.registerDriver(new SAPAribaSourceDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * The constructor does no work. All setup lives in the static initializer and in connect, so
	 * creating extra instances leaves no state behind.
	 */
	public SAPAribaSourceDriver() throws SQLException {
	}

	/**
	 * Decides whether this driver claims a URL, matching without regard to case. The shorter
	 * 'jdbc:saparibasource:' form is accepted only while the prefix-only system property is not
	 * 'true'. That property is read on every call, so a change takes effect immediately.
	 * Product-prefixed forms are accepted for both prefixes whatever the property says. For
	 * example, with the property unset, 'JDBC:SAPARIBASOURCE:User=x' is lowered and accepted,
	 * while 'jdbc:other:x' returns false.
	 */
	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// Boolean.parseBoolean treats anything other than a case-insensitive 'true' as false. A
		// misspelt value therefore leaves the shorter prefix accepted.
		boolean useCDataPrefixOnly = Boolean
				.parseBoolean(CoreUtil.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
		// Null and empty URLs are rejected before toLowerCase, which would throw on null.
		// DriverManager asks each registered driver in turn, so returning false lets another
		// driver take the URL.
		if (url == null || url.isEmpty()) {
			return false;
		}
		// Lowering changes only this local copy. The caller's string is untouched, and connect and
		// getPropertyInfo do their own lowering.
		url = url.toLowerCase();

		if (url.startsWith("jdbc:cdata:saparibasource:")
				|| (!useCDataPrefixOnly && url.startsWith("jdbc:saparibasource:"))) {
			return true;
		}
		// Each product name is tried with both the shorter and the longer prefix, and the first
		// match returns true.
		for (int x = 1; x < productNames.length; x++) {
			if (url.startsWith(productNames[x]
					+ ":" + "jdbc:cdata:saparibasource:")
					|| (url.startsWith(productNames[x] + ":" + "jdbc:saparibasource:"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a new list on each call, so callers may change it freely. Each entry is already in
	 * the normalised form that connect produces for keys: lower case, with no spaces or
	 * underscores. That normalisation does not strip dots, so a caller key 'Serialization.Format'
	 * becomes 'serialization.format' and matches an entry here. connect uses the list twice: to
	 * widen the set of accepted names for validation, and to copy any of these settings the caller
	 * gave into the data-source table.
	 */
	private static ArrayList<String> getKnownPropertyNames() {
	ArrayList<String> propertyNames = new ArrayList<String>();
	propertyNames.add("allownormalizebitasbool");
	propertyNames.add("allowreadonlycolumnsinupdate");
	propertyNames.add("appendzerosuffixtodecimal");
	propertyNames.add("booleanasbit");
	propertyNames.add("booleancolumnsize");
	propertyNames.add("cachecommandtimeout");
	propertyNames.add("cachedbhaspoolingenabled");
	propertyNames.add("cacheoptions");
	propertyNames.add("cacheschema");
	propertyNames.add("cachestatusconnection");
	propertyNames.add("cachestatusprovider");
	propertyNames.add("cachetransactionsize");
	propertyNames.add("charset");
	propertyNames.add("checkpromptmode");
	propertyNames.add("class");
	propertyNames.add("clientculture");
	propertyNames.add("connecttimeout");
	propertyNames.add("contentbidiformatstr");
	propertyNames.add("convertdatetimetogmt");
	propertyNames.add("culture");
	propertyNames.add("customizeddefaultcatalogname");
	propertyNames.add("customizeddefaultschemaname");
	propertyNames.add("customizedlog");
	propertyNames.add("database");
	propertyNames.add("datestringformat");
	propertyNames.add("datetimestringformat");
	propertyNames.add("dbtable");
	propertyNames.add("decimalroundingmode");
	propertyNames.add("defaultbinarysize");
	propertyNames.add("defaultcolumnsize");
	propertyNames.add("defaultdecimalprecision");
	propertyNames.add("defaultdecimalscale");
	propertyNames.add("defaultlongvarcharcolumnsize");
	propertyNames.add("defaulttimestampscale");
	propertyNames.add("disabletelemetry");
	propertyNames.add("driver");
	propertyNames.add("driverconfigonly");
	propertyNames.add("emptydatevalue");
	propertyNames.add("enabledscripttypes");
	propertyNames.add("enableexecspschemaonlyquery");
	propertyNames.add("enableloosecriteriaevaluation");
	propertyNames.add("enablemultipesyncs");
	propertyNames.add("enablepowerbicriteriamodifier");
	propertyNames.add("encalgo");
	propertyNames.add("enciv");
	propertyNames.add("enckey");
	propertyNames.add("enckeylen");
	propertyNames.add("excludeembeddedschemas");
	propertyNames.add("executestoredprocforschema");
	propertyNames.add("fetchsize");
	propertyNames.add("hideconnectionstringinlog");
	propertyNames.add("hidecustomerdatainexceptions");
	propertyNames.add("hideproperties");
	propertyNames.add("httpversion");
	propertyNames.add("identifierquotestring");
	propertyNames.add("ignoretypeerrors");
	propertyNames.add("ignoretypes");
	propertyNames.add("includespresultcolumns");
	propertyNames.add("includesynonyms");
	propertyNames.add("invariantdecimalstring");
	propertyNames.add("jar");
	propertyNames.add("javatruststorepassword");
	propertyNames.add("javatruststorepath");
	propertyNames.add("javatruststoreprovider");
	propertyNames.add("javatruststoretype");
	propertyNames.add("jdbcdriverclassname");
	propertyNames.add("jdbcurl");
	propertyNames.add("logprefix");
	propertyNames.add("maxbinarysize");
	propertyNames.add("maxkeycolumnsize");
	propertyNames.add("maxprecision");
	propertyNames.add("metadatabidiformatstr");
	propertyNames.add("metadatasources");
	propertyNames.add("minimumdatetime");
	propertyNames.add("oauthencryptkey");
	propertyNames.add("oauthgranttype");
	propertyNames.add("oauthrefreshcontext");
	propertyNames.add("odadriverclass");
	propertyNames.add("odajndiname");
	propertyNames.add("odapassword");
	propertyNames.add("odapropertyconfigid");
	propertyNames.add("odaurl");
	propertyNames.add("odauser");
	propertyNames.add("oemkey");
	propertyNames.add("password");
	propertyNames.add("platformsslvalidatormode");
	propertyNames.add("pli");
	propertyNames.add("preferreddateformats");
	propertyNames.add("preferredtimeformats");
	propertyNames.add("preloaddatalocation");
	propertyNames.add("prompt");
	propertyNames.add("providerpermissions");
	propertyNames.add("pwd");
	propertyNames.add("query");
	propertyNames.add("querycache");
	propertyNames.add("queryenginemode");
	propertyNames.add("refreshmetadataonschemadiscovery");
	propertyNames.add("remarksreporting");
	propertyNames.add("replaceinvaliddateswithnull");
	propertyNames.add("replaceinvalidvalueswithnull");
	propertyNames.add("replicateignoredeletederrors");
	propertyNames.add("replicateinterval");
	propertyNames.add("replicatestartdate");
	propertyNames.add("reportmetadataexceptions");
	propertyNames.add("returncatalog");
	propertyNames.add("returnschema");
	propertyNames.add("returnviewsastables");
	propertyNames.add("rowsetbuffer");
	propertyNames.add("schemacacheduration");
	propertyNames.add("scope");
	propertyNames.add("selectmethod");
	propertyNames.add("serialization.format");
	propertyNames.add("setbigstringtryclob");
	propertyNames.add("sqldbmsname");
	propertyNames.add("sslcert");
	propertyNames.add("supportaccesslinkedmode");
	propertyNames.add("supportenhancedsql");
	propertyNames.add("supportnativedatatype");
	propertyNames.add("supportscatalogsintabledefinitions");
	propertyNames.add("supportsschemasintabledefinitions");
	propertyNames.add("testpooledconnection");
	propertyNames.add("throwskeynotfound");
	propertyNames.add("timestringformat");
	propertyNames.add("tokenstorecontext");
	propertyNames.add("transactionasbatch");
	propertyNames.add("uid");
	propertyNames.add("url");
	propertyNames.add("usecacheinaccesslinkedmode");
	propertyNames.add("usecolumnlabelascolumnname");
	propertyNames.add("useinternalsecurityapi");
	propertyNames.add("useplatformsslvalidator");
	propertyNames.add("useragent");
	propertyNames.add("userid");
	propertyNames.add("username");
	propertyNames.add("userviewsschemaname");
	propertyNames.add("validatestoredprocedureparameters");
	propertyNames.add("webservertimeout");
	return propertyNames;
}

	/**
	 * Follows the JDBC contract of returning null for a URL this driver does not claim, so
	 * DriverManager can move on to the next driver. Otherwise it normalises keys from props and
	 * from the URL suffix and fills two tables. It then returns a new connection with a handle
	 * attached. Values parsed from the URL are applied after those from props, so the URL wins
	 * when both set the same key. Exceptions raised inside the try are converted by
	 * JdbcHelper.toSQLException; earlier ones propagate unchanged.
	 */
	@Override
	public Connection connect(String url, Properties props) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}

		// This is the set of accepted names: the hard-coded names here plus the list from
		// getKnownPropertyNames, which is added below. Entries are in normalised form so they can
		// be compared directly with normalised keys. The set is consulted only while validation is
		// on.
		HashSet<String> validProps = new HashSet<String>();
		validProps.add("api");
		validProps.add("apikey");
		validProps.add("authscheme");
		validProps.add("autocache");
		validProps.add("batchsize");
		validProps.add("browsableschemas");
		validProps.add("cacheconnection");
		validProps.add("cachedriver");
		validProps.add("cachelocation");
		validProps.add("cachemetadata");
		validProps.add("cachetolerance");
		validProps.add("connectionlifetime");
		validProps.add("connectonopen");
		validProps.add("datacenter");
		validProps.add("environment");
		validProps.add("firewallautodetect");
		validProps.add("firewallpassword");
		validProps.add("firewallport");
		validProps.add("firewallserver");
		validProps.add("firewalltype");
		validProps.add("firewalluser");
		validProps.add("includecustomfields");
		validProps.add("initiateoauth");
		validProps.add("location");
		validProps.add("logfile");
		validProps.add("logmodules");
		validProps.add("maxlogfilecount");
		validProps.add("maxlogfilesize");
		validProps.add("maxrows");
		validProps.add("maxthreads");
		validProps.add("oauthaccesstoken");
		validProps.add("oauthclientid");
		validProps.add("oauthclientsecret");
		validProps.add("oauthexpiresin");
		validProps.add("oauthrefreshtoken");
		validProps.add("oauthsettingslocation");
		validProps.add("oauthtokentimestamp");
		validProps.add("oauthverifier");
		validProps.add("offline");
		validProps.add("other");
		validProps.add("pagesize");
		validProps.add("passwordadapter");
		validProps.add("poolidletimeout");
		validProps.add("poolmaxsize");
		validProps.add("poolminsize");
		validProps.add("poolwaittime");
		validProps.add("projectid");
		validProps.add("proxyauthscheme");
		validProps.add("proxyautodetect");
		validProps.add("proxyexceptions");
		validProps.add("proxypassword");
		validProps.add("proxyport");
		validProps.add("proxyserver");
		validProps.add("proxyssltype");
		validProps.add("proxyuser");
		validProps.add("pseudocolumns");
		validProps.add("readonly");
		validProps.add("realm");
		validProps.add("rowscandepth");
		validProps.add("rtk");
		validProps.add("sslservercert");
		validProps.add("tables");
		validProps.add("timeout");
		validProps.add("typedetectionscheme");
		validProps.add("useconnectionpooling");
		validProps.add("user");
		validProps.add("userdefinedviews");
		validProps.add("verbosity");
		validProps.add("views");
		// The list is kept in a local variable because it is used again after the
		// product-definition loop, to copy known settings into dataSourceProperties.
		ArrayList<String> publicPropNames = getKnownPropertyNames();
for (String propName : publicPropNames) {
			validProps.add(propName);
}
		// products stays null unless the URL carries a product-name prefix. A null value later
		// selects the 'jdbc' definitions and marks the product as not specified.
		PropertyDefinitionCursor products = null;
		String urlSuffix = "";
		// This flag is set only by the longer prefix followed by 'config:'. The shorter prefix has
		// no such form.
		boolean driverConfigOnly = false;
		// The 'config:' form must be tested before the general longer-prefix branch. That branch
		// would also match it and would leave 'config:' inside the suffix.
		if (url.toLowerCase().startsWith("jdbc:cdata:saparibasource:config:")) {
			urlSuffix = url
					.substring("jdbc:cdata:saparibasource:config:".length());
			driverConfigOnly = true;
		} else if (url.toLowerCase().startsWith("jdbc:cdata:saparibasource:")
				&& url.length() > "jdbc:cdata:saparibasource:".length()) {
			// This branch is reached only when the URL is longer than the prefix. A URL that
			// equals the prefix falls through to the product branch and, if no product matches,
			// keeps an empty suffix. The substring comes from the original url, so the values in
			// the suffix keep their case.
			urlSuffix = url
					.substring("jdbc:cdata:saparibasource:".length());
		} else if (url.toLowerCase().startsWith("jdbc:saparibasource:")
				&& url.length() > "jdbc:saparibasource:".length()) {
			// The shorter prefix is handled the same way, again only when something follows it.
			urlSuffix = url.substring("jdbc:saparibasource:".length());
		} else {
			// Handles the product-prefixed form, for example 'name:jdbc:saparibasource:User=a'
			// where 'name' comes from productNames. The suffix becomes 'User=a', and products is
			// loaded from that product's definitions. The loop stops at the first name that
			// matches.
			String lowerUrl = url.toLowerCase();
			for (int x = 1; x < productNames.length; x++) {
				String prefix = productNames[x] + ":" + "jdbc:saparibasource:";
				String altPrefix = productNames[x] + ":" + "jdbc:cdata:saparibasource:";
				// For each name the shorter form is checked before the longer one. Both cannot
				// match one URL, because they differ straight after the name.
				if (lowerUrl.startsWith(prefix)) {
					urlSuffix = url.substring(prefix.length());
					products = ProductDefinitions.forProduct(productNames[x]);
					break;
				}
				if (lowerUrl.startsWith(altPrefix)) {
					urlSuffix = url.substring(altPrefix.length());
					products = ProductDefinitions.forProduct(productNames[x]);
					break;
				}
			}
		}

		// Keyword "novalidation" immediately after the prefix indicates we
		// should not validate the properties given
		boolean validate = true;
		// The check is case-sensitive and runs on the suffix as written, so 'NoValidation:' is not
		// recognised and stays part of the connection string. For example,
		// 'jdbc:saparibasource:novalidation:Foo=1' leaves the suffix 'Foo=1' with validation off.
		if (urlSuffix.startsWith("novalidation:")) {
			validate = false;
			urlSuffix = urlSuffix.substring("novalidation:".length());
		}

		// Build a Properties object from the given parameters
		Properties properties = new Properties();

		// These are raw Hashtables. dataSourceProperties gets normalised keys, with values as
		// Strings or InputStreams, and the connection config is built from it.
		// originalDataSourceProperties keeps the values as supplied, under the same normalised
		// keys. A Hashtable rejects null keys and values.
		Hashtable dataSourceProperties = new Hashtable();
		Hashtable originalDataSourceProperties = new Hashtable();

		// Caller Properties are merged only when the factory has no entry for this suffix. When it
		// has one, only the values parsed from the URL, plus rtk and the config flag, reach the
		// tables. On this path props must not be null, and its keys must be Strings, or the cast
		// throws ClassCastException.
		if (ConnectionConfigFactory.getInstance().find(urlSuffix) == null) {
			for (Object key : props.keySet()) {
				String originalKey = (String) key;
				// Example of normalisation: ' Proxy_Server' becomes 'proxy_server' with spaces
				// removed and lower-cased, then 'proxyserver' with underscores removed. Keys that
				// begin with '_persist_' keep their underscores and skip validation, so
				// '_Persist_Token' becomes '_persist_token'. Two keys that normalise alike, such
				// as 'ProxyServer' and 'proxy server', collide. The later one in Hashtable
				// iteration order wins, and that order is not defined.
				String lowercaseWithoutSpacesKey = originalKey.replace(" ", "").toLowerCase();
				String lowercaseKey = lowercaseWithoutSpacesKey;
				String withoutSpacesAndUnderscoresKey;
				if (!lowercaseWithoutSpacesKey.startsWith("_persist_")) {
					withoutSpacesAndUnderscoresKey = lowercaseWithoutSpacesKey.replace("_", "");
					if (validate) {
						// This runs outside the try below, so anything validateProperty throws
						// leaves connect directly and is not passed through toSQLException.
						validateProperty(validProps, withoutSpacesAndUnderscoresKey.toLowerCase());
					}
					lowercaseKey = withoutSpacesAndUnderscoresKey;
				}
				// A Properties object, being a Hashtable, holds no null values, so the value read
				// here is never null. Both tables keep the object as given, which may be an
				// InputStream.
				properties.put(lowercaseKey, props.get(originalKey));
				originalDataSourceProperties.put(lowercaseKey, props.get(originalKey));
				// With a product prefix, every caller setting goes straight into the data-source
				// table, converted by putPropertyValue. Without one, only the names picked out by
				// the definitions or by the known-name list below are copied.
				if (products != null) {
					putPropertyValue(dataSourceProperties, lowercaseKey, properties.get(lowercaseKey));
				}
			}
			// productSpecified records whether the definitions came from a URL product prefix. It
			// controls the filter in the loop below.
			boolean productSpecified = true;
			if (products == null) {
				products = ProductDefinitions.forProduct("jdbc");
				productSpecified = false;
			}
			// If there are no 'jdbc' definitions, nothing can supply defaults, so connect fails
			// here with a SQLException raised outside the try.
			if (products == null) {
				throw new SQLException("No property definitions found for product: jdbc");
			}
			// Walks the definition cursor once. Field 0 is the property name and field 3 is its
			// default. Without a product prefix only shared definitions are used; with one, all of
			// them are. For each definition, the caller's value under the lower-cased name is
			// copied, or else the default is filled in.
			while (products.next()) {
				if (!products.isShared() & !(productSpecified)) {
					continue;
				}
				putConnectionProperty(dataSourceProperties, products.getField(0), properties, products.getField(0).toLowerCase(),
						products.getField(3));
			}
// Copies any known-list setting the caller supplied. The null default means that names the caller
// left out are not added.
for (String propName : publicPropNames) {
			putConnectionProperty(dataSourceProperties, propName, properties, propName.toLowerCase(),
null);
}
		}

		try {
			// resolveUrl turns the suffix into the connection string that is parsed here and later
			// passed to the factory. Failures in resolving or parsing reach the caller as
			// SQLException through the catch below.
			String urlProps = JdbcHelper.resolveUrl(urlSuffix);
			Hashtable<String, String> table = ConnectionStringParser.parse(urlProps);
			for (Enumeration<String> ke = table.keys(); ke.hasMoreElements(); ) {
				String key = ke.nextElement();
				String val = table.get(key);
				// Values are trimmed, so 'User= a ' stores 'a'. Keys go through the same
				// normalisation and validation as keys from props. This runs after the props
				// merge, so a URL value replaces a props value under the same normalised key:
				// props User=a together with URL User=b gives 'user'='b'.
				val = val.trim();
				String lowercaseWithoutSpacesKey = key.replace(" ", "").toLowerCase();
				String lowercaseKey = lowercaseWithoutSpacesKey;
				String withoutSpacesAndUnderscoresKey;
				if (!lowercaseWithoutSpacesKey.startsWith("_persist_")) {
					withoutSpacesAndUnderscoresKey = lowercaseWithoutSpacesKey.replace("_", "");
					if (validate) {
						validateProperty(validProps, withoutSpacesAndUnderscoresKey.toLowerCase());
					}
					lowercaseKey = withoutSpacesAndUnderscoresKey;
				}
				dataSourceProperties.put(lowercaseKey, val);
				originalDataSourceProperties.put(lowercaseKey, val);
			}

			// populate the runtime key if we were initialized with it
			if (!(null == runtimeKey) && (null == dataSourceProperties.get("rtk")
					|| dataSourceProperties.get("rtk").toString().isEmpty())) {
				dataSourceProperties.put("rtk", runtimeKey);
			}

			// The value is forced to the string 'true' after all merges, so on the 'config:' form
			// any caller value for driverconfigonly is overwritten. The lower-cased literal
			// matches the normalised key form.
			if (driverConfigOnly) {
				dataSourceProperties.put("DriverConfigOnly".toLowerCase(), "true");
			}

			// The factory receives the resolved connection string and both tables. The cast
			// assumes it returns a ConnectionConfig; a ClassCastException would be reported
			// through the catch.
			ConnectionConfig config = (ConnectionConfig) ConnectionConfigFactory.getInstance().create("JDBC Driver", urlProps,
					dataSourceProperties, originalDataSourceProperties);
			SAPAribaSourceConnection conn = new SAPAribaSourceConnection(config);

			// The handle is tied to this driver and to the normalised caller Properties, not to
			// the data-source table. It records the URL exactly as passed, before any lowering or
			// prefix removal.
			ConnectionHandle handle = (ConnectionHandle) JdbcHelper.toHandle(conn);
			handle.attach(this, properties);
			handle.setUrl(url);
			return conn;
		} catch (Exception e) {
			// Every Exception is caught here, including a SQLException thrown inside, and
			// JdbcHelper converts it. Errors raised before the try, such as from validation, are
			// not wrapped.
			throw JdbcHelper.toSQLException(e);
		}
	}

	/**
	 * The major and minor versions are reported as fixed constants. Nothing else in this class
	 * reads them.
	 */
	@Override
	public int getMajorVersion() {
		return 26;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Describes connection settings for tools. A product-prefixed URL returns that product's
	 * definitions straight from toPropertyInfos, without parsing the URL or reading props.
	 * Otherwise it builds a fixed list in display order. A setting present in the URL keeps the
	 * URL's value, and any other setting takes its value from props or from a built-in default.
	 * The url must not be null, because it is lowered before any check.
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties props) throws SQLException {
		// A null props is replaced so the getProperty lookups below need no null checks. Those
		// lookups use exact lower-case keys, so a props entry named 'API' is not seen and the
		// default is reported instead.
		if (props == null) {
			props = new Properties();
		}

		// Unlike connect, this method does no 'config:' or 'novalidation:' handling. Such text
		// stays in the suffix handed to the parser.
		String suffix = "";
		if (url.toLowerCase().startsWith("jdbc:cdata:saparibasource:")
				&& url.length() > "jdbc:cdata:saparibasource:".length()) {
			suffix = url.substring("jdbc:cdata:saparibasource:".length());
		} else if (url.toLowerCase().startsWith("jdbc:saparibasource:")
				&& url.length() > "jdbc:saparibasource:".length()) {
			suffix = url.substring("jdbc:saparibasource:".length());
		} else {
			String lowerUrl = url.toLowerCase();
			// Returning here skips the fixed list entirely. The cursor from
			// ProductDefinitions.forProduct is passed on without a null check.
			for (int x = 1; x < productNames.length; x++) {
				String prefix = productNames[x] + ":" + "jdbc:saparibasource:";
				String altPrefix = productNames[x] + ":" + "jdbc:cdata:saparibasource:";
				if (lowerUrl.startsWith(prefix)) {
					return toPropertyInfos(ProductDefinitions.forProduct(productNames[x]));
				}
				if (lowerUrl.startsWith(altPrefix)) {
					return toPropertyInfos(ProductDefinitions.forProduct(productNames[x]));
				}
			}
		}

		// This prefix test is case-sensitive on the original url. A URL written with an upper-case
		// prefix is accepted by the branches above but is not parsed here, and the list then shows
		// only props values and defaults. Parse failures are rethrown through toSQLException.
		Hashtable existing = new Hashtable();
		if (url != null && (url.startsWith("jdbc:saparibasource:")
				|| url.startsWith("jdbc:cdata:saparibasource:"))) {
			try {
				existing = ConnectionStringParser.parse(JdbcHelper.resolveUrl(suffix));
			} catch (Exception e) {
				throw JdbcHelper.toSQLException(e);
			}
		}

		Hashtable urlProperties = new Hashtable();
		// Wraps each URL pair in a ConnectionProperty keyed by the lower-cased key with spaces
		// removed. Unlike in connect, underscores are kept, so a URL key 'Proxy_Server' is stored
		// as 'proxy_server' and does not match the 'proxyserver' lookup below. Values are trimmed,
		// and each entry starts as not required, with no description and no choices.
		for (Enumeration ke = existing.keys(); ke.hasMoreElements(); ) {
			String key = (String) ke.nextElement();
			String val = (String) existing.get(key);
			val = val.trim();
			urlProperties.put(key
					.replace(" ", "").toLowerCase(),
					new ConnectionProperty(key, val, false, null, null));
		}

		// These scratch variables are shared by every block below. Each block assigns all of them
		// before use, so no stale value from the previous block carries over.
		List allProps = new ArrayList();
		String name = "";
		String def = "";
		String desc = "";
		String[] choices = null;
		boolean req = false;
		String key = "";
		// Each block has this shape: a default from props or a literal, a description, choices
		// split on commas, a required flag and a lower-case lookup key. If the URL supplied the
		// setting, its ConnectionProperty is reused and only name, description, required and
		// choices are overwritten, so the URL's value is what gets reported. Otherwise a new
		// holder carries the default. The blocks that follow repeat this pattern.
		name = "API";
		def = props.getProperty("api", "SupplierDataAPIWithPagination-V4")
				.toString();
		desc = "Specify which API you would like the provider to retrieve SAP Ariba data from.";
		// Splitting on commas yields four choices here, so a select list is reported. The default
		// value is the first of them.
		choices = "SupplierDataAPIWithPagination-V4,SourcingProjectManagementAPI-V2,ContractAPI-V1,RiskCategoryInformationAPIForSupplierRiskExposure-V1"
				.split(",");
		// API is marked required, as are APIKey, Realm, ProjectId, User, PasswordAdapter and
		// OAuthAccessToken below. The flag only affects the reported DriverPropertyInfo; nothing
		// in this method enforces it.
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_API;
		if (urlProperties.containsKey(key)) {
			prop_API = (ConnectionProperty) urlProperties.get(key);
			prop_API.description = desc;
			prop_API.name = name;
			prop_API.required = req;
			// A single-element split means no list. ''.split(',') returns one empty string, which
			// has length 1, so choices becomes null.
			prop_API.choices = choices.length == 1 ? null : choices;
		} else {
			prop_API = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_API);
		name = "APIKey";
		def = props.getProperty("apikey", "").toString();
		desc = "Your OAuth application key.";
		// Settings with no choices use an empty string, which splits to one element and so reports
		// null choices through the length-1 rule.
		choices = "".split(",");
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_APIKey;
		if (urlProperties.containsKey(key)) {
			prop_APIKey = (ConnectionProperty) urlProperties.get(key);
			prop_APIKey.description = desc;
			prop_APIKey.name = name;
			prop_APIKey.required = req;
			prop_APIKey.choices = choices.length == 1 ? null : choices;
		} else {
			prop_APIKey = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_APIKey);
		name = "AuthScheme";
		def = props.getProperty("authscheme", "OAuthClient").toString();
		desc = "Set the type of authentication to use when connecting to SAP Ariba.";
		// Only one value is listed, so by the length-1 rule this setting is reported without a
		// choice list, even though the text names a value.
		choices = "OAuthClient".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_AuthScheme;
		if (urlProperties.containsKey(key)) {
			prop_AuthScheme = (ConnectionProperty) urlProperties.get(key);
			prop_AuthScheme.description = desc;
			prop_AuthScheme.name = name;
			prop_AuthScheme.required = req;
			prop_AuthScheme.choices = choices.length == 1 ? null : choices;
		} else {
			prop_AuthScheme = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_AuthScheme);
		name = "Environment";
		def = props.getProperty("environment", "PRODUCTION").toString();
		desc = "The environment to use when connecting to SAP Ariba.";
		// There are two choices, so a list is reported, and the default matches the first of them.
		choices = "PRODUCTION,TEST".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Environment;
		if (urlProperties.containsKey(key)) {
			prop_Environment = (ConnectionProperty) urlProperties.get(key);
			prop_Environment.description = desc;
			prop_Environment.name = name;
			prop_Environment.required = req;
			prop_Environment.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Environment = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Environment);
		name = "DataCenter";
		def = props.getProperty("datacenter", "US").toString();
		desc = "The data center where your account's data is hosted.";
		// A URL value outside these eight codes is still reported as given, because the reuse
		// branch replaces the choices but not the value.
		choices = "US,EU,CN,UAE,KSA,AU,JP,RU".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_DataCenter;
		if (urlProperties.containsKey(key)) {
			prop_DataCenter = (ConnectionProperty) urlProperties.get(key);
			prop_DataCenter.description = desc;
			prop_DataCenter.name = name;
			prop_DataCenter.required = req;
			prop_DataCenter.choices = choices.length == 1 ? null : choices;
		} else {
			prop_DataCenter = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_DataCenter);
		name = "Realm";
		def = props.getProperty("realm", "").toString();
		desc = "Specify the realm from which you would like to access data.";
		choices = "".split(",");
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_Realm;
		if (urlProperties.containsKey(key)) {
			prop_Realm = (ConnectionProperty) urlProperties.get(key);
			prop_Realm.description = desc;
			prop_Realm.name = name;
			prop_Realm.required = req;
			prop_Realm.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Realm = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Realm);
		name = "ProjectId";
		def = props.getProperty("projectid", "").toString();
		desc = "The Id of the sourcing project for which information will be retrieved.";
		choices = "".split(",");
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_ProjectId;
		if (urlProperties.containsKey(key)) {
			prop_ProjectId = (ConnectionProperty) urlProperties.get(key);
			prop_ProjectId.description = desc;
			prop_ProjectId.name = name;
			prop_ProjectId.required = req;
			prop_ProjectId.choices = choices.length == 1 ? null : choices;
		} else {
			prop_ProjectId = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProjectId);
		// The final loop appends a space to this display name, so the reported name is 'User '
		// while the props lookup still uses 'user'.
		name = "User";
		def = props.getProperty("user", "").toString();
		desc = "The user Id of a SAP Ariba user.";
		choices = "".split(",");
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_User;
		if (urlProperties.containsKey(key)) {
			prop_User = (ConnectionProperty) urlProperties.get(key);
			prop_User.description = desc;
			prop_User.name = name;
			prop_User.required = req;
			prop_User.choices = choices.length == 1 ? null : choices;
		} else {
			prop_User = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_User);
		// The final loop's check for 'password' does not match this name, because equalsIgnoreCase
		// compares whole names.
		name = "PasswordAdapter";
		def = props.getProperty("passwordadapter", "").toString();
		desc = "The password associated with the selected User .";
		choices = "".split(",");
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_PasswordAdapter;
		if (urlProperties.containsKey(key)) {
			prop_PasswordAdapter = (ConnectionProperty) urlProperties.get(key);
			prop_PasswordAdapter.description = desc;
			prop_PasswordAdapter.name = name;
			prop_PasswordAdapter.required = req;
			prop_PasswordAdapter.choices = choices.length == 1 ? null : choices;
		} else {
			prop_PasswordAdapter = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_PasswordAdapter);
		name = "InitiateOAuth";
		// There are three choices, and the default is the first of them.
		def = props.getProperty("initiateoauth", "OFF").toString();
		desc = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
		choices = "OFF,REFRESH,GETANDREFRESH".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_InitiateOAuth;
		if (urlProperties.containsKey(key)) {
			prop_InitiateOAuth = (ConnectionProperty) urlProperties.get(key);
			prop_InitiateOAuth.description = desc;
			prop_InitiateOAuth.name = name;
			prop_InitiateOAuth.required = req;
			prop_InitiateOAuth.choices = choices.length == 1 ? null : choices;
		} else {
			prop_InitiateOAuth = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_InitiateOAuth);
		name = "OAuthClientId";
		def = props.getProperty("oauthclientid", "").toString();
		desc = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthClientId;
		if (urlProperties.containsKey(key)) {
			prop_OAuthClientId = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthClientId.description = desc;
			prop_OAuthClientId.name = name;
			prop_OAuthClientId.required = req;
			prop_OAuthClientId.choices = choices.length == 1 ? null : choices;
		} else {
			prop_OAuthClientId = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthClientId);
		name = "OAuthClientSecret";
		def = props.getProperty("oauthclientsecret", "").toString();
		desc = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthClientSecret;
		if (urlProperties.containsKey(key)) {
			prop_OAuthClientSecret = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthClientSecret.description = desc;
			prop_OAuthClientSecret.name = name;
			prop_OAuthClientSecret.required = req;
			prop_OAuthClientSecret.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_OAuthClientSecret = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthClientSecret);
		name = "OAuthAccessToken";
		def = props.getProperty("oauthaccesstoken", "").toString();
		desc = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
		choices = "".split(",");
		req = true;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthAccessToken;
		if (urlProperties.containsKey(key)) {
			prop_OAuthAccessToken = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthAccessToken.description = desc;
			prop_OAuthAccessToken.name = name;
			prop_OAuthAccessToken.required = req;
			prop_OAuthAccessToken.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_OAuthAccessToken = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthAccessToken);
		name = "OAuthSettingsLocation";
		// Path-style defaults like this one are returned as literal text. No environment variable
		// in them is expanded here.
		def = props
				.getProperty("oauthsettingslocation",
"%APPDATA%\\CData\\SAPAribaSource Data Provider\\OAuthSettings.txt")
				.toString();
		desc = "Specifies the location of the settings file where OAuth values are saved.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthSettingsLocation;
		if (urlProperties.containsKey(key)) {
			prop_OAuthSettingsLocation = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthSettingsLocation.description = desc;
			prop_OAuthSettingsLocation.name = name;
			prop_OAuthSettingsLocation.required = req;
			prop_OAuthSettingsLocation.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_OAuthSettingsLocation = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthSettingsLocation);
		name = "OAuthVerifier";
		def = props.getProperty("oauthverifier", "").toString();
		desc = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthVerifier;
		if (urlProperties.containsKey(key)) {
			prop_OAuthVerifier = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthVerifier.description = desc;
			prop_OAuthVerifier.name = name;
			prop_OAuthVerifier.required = req;
			prop_OAuthVerifier.choices = choices.length == 1 ? null : choices;
		} else {
			prop_OAuthVerifier = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthVerifier);
		name = "OAuthRefreshToken";
		def = props.getProperty("oauthrefreshtoken", "").toString();
		desc = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthRefreshToken;
		if (urlProperties.containsKey(key)) {
			prop_OAuthRefreshToken = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthRefreshToken.description = desc;
			prop_OAuthRefreshToken.name = name;
			prop_OAuthRefreshToken.required = req;
			prop_OAuthRefreshToken.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_OAuthRefreshToken = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthRefreshToken);
		name = "OAuthExpiresIn";
		def = props.getProperty("oauthexpiresin", "").toString();
		desc = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthExpiresIn;
		if (urlProperties.containsKey(key)) {
			prop_OAuthExpiresIn = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthExpiresIn.description = desc;
			prop_OAuthExpiresIn.name = name;
			prop_OAuthExpiresIn.required = req;
			prop_OAuthExpiresIn.choices = choices.length == 1 ? null : choices;
		} else {
			prop_OAuthExpiresIn = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthExpiresIn);
		name = "OAuthTokenTimestamp";
		def = props.getProperty("oauthtokentimestamp", "").toString();
		desc = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_OAuthTokenTimestamp;
		if (urlProperties.containsKey(key)) {
			prop_OAuthTokenTimestamp = (ConnectionProperty) urlProperties.get(key);
			prop_OAuthTokenTimestamp.description = desc;
			prop_OAuthTokenTimestamp.name = name;
			prop_OAuthTokenTimestamp.required = req;
			prop_OAuthTokenTimestamp.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_OAuthTokenTimestamp = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_OAuthTokenTimestamp);
		name = "SSLServerCert";
		def = props.getProperty("sslservercert", "").toString();
		desc = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_SSLServerCert;
		if (urlProperties.containsKey(key)) {
			prop_SSLServerCert = (ConnectionProperty) urlProperties.get(key);
			prop_SSLServerCert.description = desc;
			prop_SSLServerCert.name = name;
			prop_SSLServerCert.required = req;
			prop_SSLServerCert.choices = choices.length == 1 ? null : choices;
		} else {
			prop_SSLServerCert = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_SSLServerCert);
		name = "FirewallAutoDetect";
		def = props.getProperty("firewallautodetect", "False").toString();
		desc = "TBD.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_FirewallAutoDetect;
		if (urlProperties.containsKey(key)) {
			prop_FirewallAutoDetect = (ConnectionProperty) urlProperties.get(key);
			prop_FirewallAutoDetect.description = desc;
			prop_FirewallAutoDetect.name = name;
			prop_FirewallAutoDetect.required = req;
			prop_FirewallAutoDetect.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_FirewallAutoDetect = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_FirewallAutoDetect);
		name = "FirewallType";
		def = props.getProperty("firewalltype", "NONE").toString();
		desc = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
		// There are four choices, with the default being the first. A value that is not among them
		// is not rejected here.
		choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_FirewallType;
		if (urlProperties.containsKey(key)) {
			prop_FirewallType = (ConnectionProperty) urlProperties.get(key);
			prop_FirewallType.description = desc;
			prop_FirewallType.name = name;
			prop_FirewallType.required = req;
			prop_FirewallType.choices = choices.length == 1 ? null : choices;
		} else {
			prop_FirewallType = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_FirewallType);
		name = "FirewallServer";
		def = props.getProperty("firewallserver", "").toString();
		desc = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_FirewallServer;
		if (urlProperties.containsKey(key)) {
			prop_FirewallServer = (ConnectionProperty) urlProperties.get(key);
			prop_FirewallServer.description = desc;
			prop_FirewallServer.name = name;
			prop_FirewallServer.required = req;
			prop_FirewallServer.choices = choices.length == 1 ? null : choices;
		} else {
			prop_FirewallServer = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_FirewallServer);
		name = "FirewallPort";
		// Numeric settings keep string defaults such as '0'. Nothing in this method parses or
		// range-checks them, so a non-numeric props value is reported unchanged.
		def = props.getProperty("firewallport", "0").toString();
		desc = "Specifies the TCP port to be used for a proxy-based firewall.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_FirewallPort;
		if (urlProperties.containsKey(key)) {
			prop_FirewallPort = (ConnectionProperty) urlProperties.get(key);
			prop_FirewallPort.description = desc;
			prop_FirewallPort.name = name;
			prop_FirewallPort.required = req;
			prop_FirewallPort.choices = choices.length == 1 ? null : choices;
		} else {
			prop_FirewallPort = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_FirewallPort);
		name = "FirewallUser";
		def = props.getProperty("firewalluser", "").toString();
		desc = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_FirewallUser;
		if (urlProperties.containsKey(key)) {
			prop_FirewallUser = (ConnectionProperty) urlProperties.get(key);
			prop_FirewallUser.description = desc;
			prop_FirewallUser.name = name;
			prop_FirewallUser.required = req;
			prop_FirewallUser.choices = choices.length == 1 ? null : choices;
		} else {
			prop_FirewallUser = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_FirewallUser);
		name = "FirewallPassword";
		def = props.getProperty("firewallpassword", "").toString();
		desc = "Specifies the password of the user account authenticating to a proxy-based firewall.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_FirewallPassword;
		if (urlProperties.containsKey(key)) {
			prop_FirewallPassword = (ConnectionProperty) urlProperties.get(key);
			prop_FirewallPassword.description = desc;
			prop_FirewallPassword.name = name;
			prop_FirewallPassword.required = req;
			prop_FirewallPassword.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_FirewallPassword = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_FirewallPassword);
		name = "ProxyAutoDetect";
		def = props.getProperty("proxyautodetect", "False").toString();
		desc = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyAutoDetect;
		if (urlProperties.containsKey(key)) {
			prop_ProxyAutoDetect = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyAutoDetect.description = desc;
			prop_ProxyAutoDetect.name = name;
			prop_ProxyAutoDetect.required = req;
			prop_ProxyAutoDetect.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_ProxyAutoDetect = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyAutoDetect);
		name = "ProxyServer";
		def = props.getProperty("proxyserver", "").toString();
		desc = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyServer;
		if (urlProperties.containsKey(key)) {
			prop_ProxyServer = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyServer.description = desc;
			prop_ProxyServer.name = name;
			prop_ProxyServer.required = req;
			prop_ProxyServer.choices = choices.length == 1 ? null : choices;
		} else {
			prop_ProxyServer = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyServer);
		name = "ProxyPort";
		def = props.getProperty("proxyport", "80").toString();
		desc = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyPort;
		if (urlProperties.containsKey(key)) {
			prop_ProxyPort = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyPort.description = desc;
			prop_ProxyPort.name = name;
			prop_ProxyPort.required = req;
			prop_ProxyPort.choices = choices.length == 1 ? null : choices;
		} else {
			prop_ProxyPort = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyPort);
		name = "ProxyAuthScheme";
		// There are five schemes, with the default being the first. The choices are reported in
		// the order written.
		def = props.getProperty("proxyauthscheme", "BASIC").toString();
		desc = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
		choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyAuthScheme;
		if (urlProperties.containsKey(key)) {
			prop_ProxyAuthScheme = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyAuthScheme.description = desc;
			prop_ProxyAuthScheme.name = name;
			prop_ProxyAuthScheme.required = req;
			prop_ProxyAuthScheme.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_ProxyAuthScheme = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyAuthScheme);
		name = "ProxyUser";
		def = props.getProperty("proxyuser", "").toString();
		desc = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyUser;
		if (urlProperties.containsKey(key)) {
			prop_ProxyUser = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyUser.description = desc;
			prop_ProxyUser.name = name;
			prop_ProxyUser.required = req;
			prop_ProxyUser.choices = choices.length == 1 ? null : choices;
		} else {
			prop_ProxyUser = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyUser);
		name = "ProxyPassword";
		def = props.getProperty("proxypassword", "").toString();
		desc = "Specifies the password of the user specified in the ProxyUser connection property.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyPassword;
		if (urlProperties.containsKey(key)) {
			prop_ProxyPassword = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyPassword.description = desc;
			prop_ProxyPassword.name = name;
			prop_ProxyPassword.required = req;
			prop_ProxyPassword.choices = choices.length == 1 ? null : choices;
		} else {
			prop_ProxyPassword = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyPassword);
		name = "ProxySSLType";
		// The default matches the first of the four choices.
		def = props.getProperty("proxyssltype", "AUTO").toString();
		desc = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
		choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxySSLType;
		if (urlProperties.containsKey(key)) {
			prop_ProxySSLType = (ConnectionProperty) urlProperties.get(key);
			prop_ProxySSLType.description = desc;
			prop_ProxySSLType.name = name;
			prop_ProxySSLType.required = req;
			prop_ProxySSLType.choices = choices.length == 1 ? null : choices;
		} else {
			prop_ProxySSLType = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxySSLType);
		name = "ProxyExceptions";
		def = props.getProperty("proxyexceptions", "").toString();
		desc = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ProxyExceptions;
		if (urlProperties.containsKey(key)) {
			prop_ProxyExceptions = (ConnectionProperty) urlProperties.get(key);
			prop_ProxyExceptions.description = desc;
			prop_ProxyExceptions.name = name;
			prop_ProxyExceptions.required = req;
			prop_ProxyExceptions.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_ProxyExceptions = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ProxyExceptions);
		name = "Logfile";
		def = props.getProperty("logfile", "").toString();
		desc = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Logfile;
		if (urlProperties.containsKey(key)) {
			prop_Logfile = (ConnectionProperty) urlProperties.get(key);
			prop_Logfile.description = desc;
			prop_Logfile.name = name;
			prop_Logfile.required = req;
			prop_Logfile.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Logfile = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Logfile);
		name = "Verbosity";
		// The range given in the description is not checked here. The value is passed through as
		// text.
		def = props.getProperty("verbosity", "1").toString();
		desc = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Verbosity;
		if (urlProperties.containsKey(key)) {
			prop_Verbosity = (ConnectionProperty) urlProperties.get(key);
			prop_Verbosity.description = desc;
			prop_Verbosity.name = name;
			prop_Verbosity.required = req;
			prop_Verbosity.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Verbosity = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Verbosity);
		name = "LogModules";
		def = props.getProperty("logmodules", "").toString();
		desc = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_LogModules;
		if (urlProperties.containsKey(key)) {
			prop_LogModules = (ConnectionProperty) urlProperties.get(key);
			prop_LogModules.description = desc;
			prop_LogModules.name = name;
			prop_LogModules.required = req;
			prop_LogModules.choices = choices.length == 1 ? null : choices;
		} else {
			prop_LogModules = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_LogModules);
		name = "MaxLogFileSize";
		def = props.getProperty("maxlogfilesize", "100MB").toString();
		desc = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_MaxLogFileSize;
		if (urlProperties.containsKey(key)) {
			prop_MaxLogFileSize = (ConnectionProperty) urlProperties.get(key);
			prop_MaxLogFileSize.description = desc;
			prop_MaxLogFileSize.name = name;
			prop_MaxLogFileSize.required = req;
			prop_MaxLogFileSize.choices = choices.length == 1 ? null : choices;
		} else {
			prop_MaxLogFileSize = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_MaxLogFileSize);
		name = "MaxLogFileCount";
		// '-1' is reported as text like any other default; this method does not interpret it.
		def = props.getProperty("maxlogfilecount", "-1").toString();
		desc = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_MaxLogFileCount;
		if (urlProperties.containsKey(key)) {
			prop_MaxLogFileCount = (ConnectionProperty) urlProperties.get(key);
			prop_MaxLogFileCount.description = desc;
			prop_MaxLogFileCount.name = name;
			prop_MaxLogFileCount.required = req;
			prop_MaxLogFileCount.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_MaxLogFileCount = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_MaxLogFileCount);
		name = "Location";
		def = props
				.getProperty("location",
"%APPDATA%\\CData\\SAPAribaSource Data Provider\\Schema")
				.toString();
		desc = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Location;
		if (urlProperties.containsKey(key)) {
			prop_Location = (ConnectionProperty) urlProperties.get(key);
			prop_Location.description = desc;
			prop_Location.name = name;
			prop_Location.required = req;
			prop_Location.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Location = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Location);
		name = "BrowsableSchemas";
		def = props.getProperty("browsableschemas", "").toString();
		desc = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_BrowsableSchemas;
		if (urlProperties.containsKey(key)) {
			prop_BrowsableSchemas = (ConnectionProperty) urlProperties.get(key);
			prop_BrowsableSchemas.description = desc;
			prop_BrowsableSchemas.name = name;
			prop_BrowsableSchemas.required = req;
			prop_BrowsableSchemas.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_BrowsableSchemas = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_BrowsableSchemas);
		name = "Tables";
		def = props.getProperty("tables", "").toString();
		desc = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Tables;
		if (urlProperties.containsKey(key)) {
			prop_Tables = (ConnectionProperty) urlProperties.get(key);
			prop_Tables.description = desc;
			prop_Tables.name = name;
			prop_Tables.required = req;
			prop_Tables.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Tables = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Tables);
		name = "Views";
		def = props.getProperty("views", "").toString();
		desc = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Views;
		if (urlProperties.containsKey(key)) {
			prop_Views = (ConnectionProperty) urlProperties.get(key);
			prop_Views.description = desc;
			prop_Views.name = name;
			prop_Views.required = req;
			prop_Views.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Views = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Views);
		name = "TypeDetectionScheme";
		// The two choices are written in mixed case, and the default repeats the second exactly.
		def = props.getProperty("typedetectionscheme", "RowScan").toString();
		desc = "Determines how the data type of columns created from custom fields in the SupplierDataAPIWithPagination-V4 schema's Vendors view is determined.";
		choices = "None,RowScan".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_TypeDetectionScheme;
		if (urlProperties.containsKey(key)) {
			prop_TypeDetectionScheme = (ConnectionProperty) urlProperties.get(key);
			prop_TypeDetectionScheme.description = desc;
			prop_TypeDetectionScheme.name = name;
			prop_TypeDetectionScheme.required = req;
			prop_TypeDetectionScheme.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_TypeDetectionScheme = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_TypeDetectionScheme);
		name = "AutoCache";
		def = props.getProperty("autocache", "False").toString();
		desc = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_AutoCache;
		if (urlProperties.containsKey(key)) {
			prop_AutoCache = (ConnectionProperty) urlProperties.get(key);
			prop_AutoCache.description = desc;
			prop_AutoCache.name = name;
			prop_AutoCache.required = req;
			prop_AutoCache.choices = choices.length == 1 ? null : choices;
		} else {
			prop_AutoCache = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_AutoCache);
		name = "CacheDriver";
		def = props.getProperty("cachedriver", "").toString();
		desc = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_CacheDriver;
		if (urlProperties.containsKey(key)) {
			prop_CacheDriver = (ConnectionProperty) urlProperties.get(key);
			prop_CacheDriver.description = desc;
			prop_CacheDriver.name = name;
			prop_CacheDriver.required = req;
			prop_CacheDriver.choices = choices.length == 1 ? null : choices;
		} else {
			prop_CacheDriver = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_CacheDriver);
		name = "CacheConnection";
		def = props.getProperty("cacheconnection", "").toString();
		desc = "Specifies the connection string for the specified cache database.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_CacheConnection;
		if (urlProperties.containsKey(key)) {
			prop_CacheConnection = (ConnectionProperty) urlProperties.get(key);
			prop_CacheConnection.description = desc;
			prop_CacheConnection.name = name;
			prop_CacheConnection.required = req;
			prop_CacheConnection.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_CacheConnection = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_CacheConnection);
		name = "CacheLocation";
		def = props
				.getProperty("cachelocation",
"%APPDATA%\\CData\\SAPAribaSource Data Provider")
				.toString();
		desc = "Specifies the path to the cache when caching to a file.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_CacheLocation;
		if (urlProperties.containsKey(key)) {
			prop_CacheLocation = (ConnectionProperty) urlProperties.get(key);
			prop_CacheLocation.description = desc;
			prop_CacheLocation.name = name;
			prop_CacheLocation.required = req;
			prop_CacheLocation.choices = choices.length == 1 ? null : choices;
		} else {
			prop_CacheLocation = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_CacheLocation);
		name = "CacheTolerance";
		def = props.getProperty("cachetolerance", "600").toString();
		desc = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_CacheTolerance;
		if (urlProperties.containsKey(key)) {
			prop_CacheTolerance = (ConnectionProperty) urlProperties.get(key);
			prop_CacheTolerance.description = desc;
			prop_CacheTolerance.name = name;
			prop_CacheTolerance.required = req;
			prop_CacheTolerance.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_CacheTolerance = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_CacheTolerance);
		name = "Offline";
		def = props.getProperty("offline", "False").toString();
		desc = "Gets the data from the specified cache database instead of live SAP Ariba data.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Offline;
		if (urlProperties.containsKey(key)) {
			prop_Offline = (ConnectionProperty) urlProperties.get(key);
			prop_Offline.description = desc;
			prop_Offline.name = name;
			prop_Offline.required = req;
			prop_Offline.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Offline = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Offline);
		name = "CacheMetadata";
		def = props.getProperty("cachemetadata", "False").toString();
		desc = "Determines whether the provider caches table metadata to a file-based cache database.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_CacheMetadata;
		if (urlProperties.containsKey(key)) {
			prop_CacheMetadata = (ConnectionProperty) urlProperties.get(key);
			prop_CacheMetadata.description = desc;
			prop_CacheMetadata.name = name;
			prop_CacheMetadata.required = req;
			prop_CacheMetadata.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_CacheMetadata = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_CacheMetadata);
		name = "BatchSize";
		def = props.getProperty("batchsize", "0").toString();
		desc = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_BatchSize;
		if (urlProperties.containsKey(key)) {
			prop_BatchSize = (ConnectionProperty) urlProperties.get(key);
			prop_BatchSize.description = desc;
			prop_BatchSize.name = name;
			prop_BatchSize.required = req;
			prop_BatchSize.choices = choices.length == 1 ? null : choices;
		} else {
			prop_BatchSize = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_BatchSize);
		name = "ConnectionLifeTime";
		def = props.getProperty("connectionlifetime", "0").toString();
		desc = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ConnectionLifeTime;
		if (urlProperties.containsKey(key)) {
			prop_ConnectionLifeTime = (ConnectionProperty) urlProperties.get(key);
			prop_ConnectionLifeTime.description = desc;
			prop_ConnectionLifeTime.name = name;
			prop_ConnectionLifeTime.required = req;
			prop_ConnectionLifeTime.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_ConnectionLifeTime = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ConnectionLifeTime);
		name = "ConnectOnOpen";
		def = props.getProperty("connectonopen", "False").toString();
		desc = "Specifies whether the provider establishes a connection to SAP Ariba immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_ConnectOnOpen;
		if (urlProperties.containsKey(key)) {
			prop_ConnectOnOpen = (ConnectionProperty) urlProperties.get(key);
			prop_ConnectOnOpen.description = desc;
			prop_ConnectOnOpen.name = name;
			prop_ConnectOnOpen.required = req;
			prop_ConnectOnOpen.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_ConnectOnOpen = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_ConnectOnOpen);
		name = "IncludeCustomFields";
		// This default is a lower-case 'false' while several others use 'False'. Values are
		// reported exactly as written, with no boolean normalisation.
		def = props.getProperty("includecustomfields", "false").toString();
		desc = "Determines whether the provider exposes custom fields in SAP Ariba tables as columns.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_IncludeCustomFields;
		if (urlProperties.containsKey(key)) {
			prop_IncludeCustomFields = (ConnectionProperty) urlProperties.get(key);
			prop_IncludeCustomFields.description = desc;
			prop_IncludeCustomFields.name = name;
			prop_IncludeCustomFields.required = req;
			prop_IncludeCustomFields.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_IncludeCustomFields = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_IncludeCustomFields);
		name = "MaxRows";
		def = props.getProperty("maxrows", "-1").toString();
		desc = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_MaxRows;
		if (urlProperties.containsKey(key)) {
			prop_MaxRows = (ConnectionProperty) urlProperties.get(key);
			prop_MaxRows.description = desc;
			prop_MaxRows.name = name;
			prop_MaxRows.required = req;
			prop_MaxRows.choices = choices.length == 1 ? null : choices;
		} else {
			prop_MaxRows = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_MaxRows);
		name = "MaxThreads";
		def = props.getProperty("maxthreads", "2").toString();
		desc = "Specifies the maximum number of concurrent requests the provider can execute to SAP Ariba.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_MaxThreads;
		if (urlProperties.containsKey(key)) {
			prop_MaxThreads = (ConnectionProperty) urlProperties.get(key);
			prop_MaxThreads.description = desc;
			prop_MaxThreads.name = name;
			prop_MaxThreads.required = req;
			prop_MaxThreads.choices = choices.length == 1 ? null : choices;
		} else {
			prop_MaxThreads = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_MaxThreads);
		name = "Other";
		def = props.getProperty("other", "").toString();
		desc = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Other;
		if (urlProperties.containsKey(key)) {
			prop_Other = (ConnectionProperty) urlProperties.get(key);
			prop_Other.description = desc;
			prop_Other.name = name;
			prop_Other.required = req;
			prop_Other.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Other = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Other);
		// The display name is 'Pagesize' and the lookup key is 'pagesize'. A URL key must
		// lower-case to that exact form to be matched.
		name = "Pagesize";
		def = props.getProperty("pagesize", "500").toString();
		desc = "Specifies the maximum number of records per page the provider returns when requesting data from SAP Ariba.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Pagesize;
		if (urlProperties.containsKey(key)) {
			prop_Pagesize = (ConnectionProperty) urlProperties.get(key);
			prop_Pagesize.description = desc;
			prop_Pagesize.name = name;
			prop_Pagesize.required = req;
			prop_Pagesize.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Pagesize = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Pagesize);
		name = "PoolIdleTimeout";
		def = props.getProperty("poolidletimeout", "60").toString();
		desc = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_PoolIdleTimeout;
		if (urlProperties.containsKey(key)) {
			prop_PoolIdleTimeout = (ConnectionProperty) urlProperties.get(key);
			prop_PoolIdleTimeout.description = desc;
			prop_PoolIdleTimeout.name = name;
			prop_PoolIdleTimeout.required = req;
			prop_PoolIdleTimeout.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_PoolIdleTimeout = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_PoolIdleTimeout);
		name = "PoolMaxSize";
		// Pool sizes are reported independently. Nothing here checks that PoolMinSize stays at or
		// below PoolMaxSize.
		def = props.getProperty("poolmaxsize", "100").toString();
		desc = "Specifies the maximum number of connections allowed in the connection pool.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_PoolMaxSize;
		if (urlProperties.containsKey(key)) {
			prop_PoolMaxSize = (ConnectionProperty) urlProperties.get(key);
			prop_PoolMaxSize.description = desc;
			prop_PoolMaxSize.name = name;
			prop_PoolMaxSize.required = req;
			prop_PoolMaxSize.choices = choices.length == 1 ? null : choices;
		} else {
			prop_PoolMaxSize = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_PoolMaxSize);
		name = "PoolMinSize";
		def = props.getProperty("poolminsize", "1").toString();
		desc = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_PoolMinSize;
		if (urlProperties.containsKey(key)) {
			prop_PoolMinSize = (ConnectionProperty) urlProperties.get(key);
			prop_PoolMinSize.description = desc;
			prop_PoolMinSize.name = name;
			prop_PoolMinSize.required = req;
			prop_PoolMinSize.choices = choices.length == 1 ? null : choices;
		} else {
			prop_PoolMinSize = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_PoolMinSize);
		name = "PoolWaitTime";
		def = props.getProperty("poolwaittime", "60").toString();
		desc = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_PoolWaitTime;
		if (urlProperties.containsKey(key)) {
			prop_PoolWaitTime = (ConnectionProperty) urlProperties.get(key);
			prop_PoolWaitTime.description = desc;
			prop_PoolWaitTime.name = name;
			prop_PoolWaitTime.required = req;
			prop_PoolWaitTime.choices = choices.length == 1 ? null : choices;
		} else {
			prop_PoolWaitTime = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_PoolWaitTime);
		name = "PseudoColumns";
		def = props.getProperty("pseudocolumns", "").toString();
		desc = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_PseudoColumns;
		if (urlProperties.containsKey(key)) {
			prop_PseudoColumns = (ConnectionProperty) urlProperties.get(key);
			prop_PseudoColumns.description = desc;
			prop_PseudoColumns.name = name;
			prop_PseudoColumns.required = req;
			prop_PseudoColumns.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_PseudoColumns = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_PseudoColumns);
		name = "Readonly";
		def = props.getProperty("readonly", "false").toString();
		desc = "Toggles read-only access to SAP Ariba from the provider.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Readonly;
		if (urlProperties.containsKey(key)) {
			prop_Readonly = (ConnectionProperty) urlProperties.get(key);
			prop_Readonly.description = desc;
			prop_Readonly.name = name;
			prop_Readonly.required = req;
			prop_Readonly.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Readonly = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Readonly);
		name = "RowScanDepth";
		def = props.getProperty("rowscandepth", "100").toString();
		desc = "The maximum number of rows to scan to look for the columns available in a table.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_RowScanDepth;
		if (urlProperties.containsKey(key)) {
			prop_RowScanDepth = (ConnectionProperty) urlProperties.get(key);
			prop_RowScanDepth.description = desc;
			prop_RowScanDepth.name = name;
			prop_RowScanDepth.required = req;
			prop_RowScanDepth.choices = choices.length == 1 ? null : choices;
		} else {
			prop_RowScanDepth = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_RowScanDepth);
		// The value reported for RTK comes only from props or the URL. Unlike connect, this method
		// does not consult the static runtimeKey.
		name = "RTK";
		def = props.getProperty("rtk", "").toString();
		desc = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_RTK;
		if (urlProperties.containsKey(key)) {
			prop_RTK = (ConnectionProperty) urlProperties.get(key);
			prop_RTK.description = desc;
			prop_RTK.name = name;
			prop_RTK.required = req;
			prop_RTK.choices = choices.length == 1 ? null : choices;
		} else {
			prop_RTK = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_RTK);
		name = "Timeout";
		def = props.getProperty("timeout", "60").toString();
		desc = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_Timeout;
		if (urlProperties.containsKey(key)) {
			prop_Timeout = (ConnectionProperty) urlProperties.get(key);
			prop_Timeout.description = desc;
			prop_Timeout.name = name;
			prop_Timeout.required = req;
			prop_Timeout.choices = choices.length == 1 ? null : choices;
		} else {
			prop_Timeout = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_Timeout);
		name = "UseConnectionPooling";
		// The pool settings above are listed whether or not pooling is on. This block only reports
		// the switch.
		def = props.getProperty("useconnectionpooling", "False").toString();
		desc = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_UseConnectionPooling;
		if (urlProperties.containsKey(key)) {
			prop_UseConnectionPooling = (ConnectionProperty) urlProperties.get(key);
			prop_UseConnectionPooling.description = desc;
			prop_UseConnectionPooling.name = name;
			prop_UseConnectionPooling.required = req;
			prop_UseConnectionPooling.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_UseConnectionPooling = new ConnectionProperty(name, def, req,
					desc, choices.length == 1 ? null : choices);
		}
		allProps.add(prop_UseConnectionPooling);
		name = "UserDefinedViews";
		def = props.getProperty("userdefinedviews", "").toString();
		desc = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
		choices = "".split(",");
		req = false;
		key = name.toLowerCase();
		ConnectionProperty prop_UserDefinedViews;
		if (urlProperties.containsKey(key)) {
			prop_UserDefinedViews = (ConnectionProperty) urlProperties.get(key);
			prop_UserDefinedViews.description = desc;
			prop_UserDefinedViews.name = name;
			prop_UserDefinedViews.required = req;
			prop_UserDefinedViews.choices = choices.length == 1 ? null
					: choices;
		} else {
			prop_UserDefinedViews = new ConnectionProperty(name, def, req, desc,
					choices.length == 1 ? null : choices);
		}
		allProps.add(prop_UserDefinedViews);
		// Converts the collected holders in list order, so the result follows the order of the
		// blocks above.
		List pInfos = new ArrayList();
		for (int i = 0; i < allProps.size(); i++) {
			ConnectionProperty prop = (ConnectionProperty) allProps.get(i);
			String realName = prop.name;
			// A trailing space is appended to a name equal to 'user' or 'password', ignoring case.
			// Among the names built above only 'User' matches, so its DriverPropertyInfo name
			// becomes 'User '.
			if (realName.equalsIgnoreCase("user")) {
				realName = realName + " ";
			} else if (realName.equalsIgnoreCase("password")) {
				realName = realName + " ";
			}
			pInfos.add(createPropertyInfo(realName, prop.value, prop.required,
					prop.description, prop.choices));
		}
		// Passing a zero-length array lets toArray allocate an array of the right size for the
		// list.
		return (DriverPropertyInfo[]) pInfos.toArray(new DriverPropertyInfo[0]);
	}

	/**
	 * Maps each definition row to a DriverPropertyInfo. Field 0 is the name, 3 the default value,
	 * 6 the required flag (true only for a case-insensitive 'true'), 5 the description and 4 the
	 * comma-separated choices. Choices are split only when they contain a comma, so a single value
	 * or an empty string gives null, the same outcome as the length-1 rule in getPropertyInfo. The
	 * loop advances the cursor to its end, consuming it.
	 */
	private DriverPropertyInfo[] toPropertyInfos(PropertyDefinitionCursor definitions) {
		List result = new ArrayList();
		while (definitions.next()) {
			String choices = definitions.getField(4);

			result.add(createPropertyInfo(definitions.getField(0), definitions.getField(3),
					definitions.getField(6).equalsIgnoreCase("true"), definitions.getField(5),
					choices.indexOf(",") > -1 ? choices.split(",") : null));
		}
		return (DriverPropertyInfo[]) result
				.toArray(new DriverPropertyInfo[result.size()]);
	}

	/**
	 * Copies one setting from the normalised caller Properties into the data-source table under
	 * key. A key that CoreUtil.matches against 'CustomizedLog' is copied as the raw object, and
	 * only if present; it is never defaulted. An InputStream is stored as is. Any other present
	 * value is stored in its string form, and an absent key gets defaultValue, or nothing when
	 * that is null. For example, an absent key with default '60' stores '60', and a present
	 * Integer 30 stores '30'.
	 */
	static private void putConnectionProperty(Hashtable properties, String property, Properties props, String key, String defaultValue) {
		Object value = props.get(key);
		if (CoreUtil.matches("CustomizedLog", key)) {
			if (props.containsKey(key)) {
				properties.put(key, value);
			}
		} else if (value instanceof InputStream) {
			// This is checked before the toString branch, so a present stream is stored as the
			// stream itself and not turned into text.
			properties.put(key, value);
		} else if (props.containsKey(key)) {
			properties.put(key, value.toString());
		} else if (defaultValue != null) {
			// A Hashtable rejects null values, which is why a null default adds nothing instead of
			// storing null.
			properties.put(key, defaultValue);
		}
	}

	/**
	 * This is called only for product-prefixed URLs. Like putConnectionProperty, it keeps
	 * InputStreams and stores anything else as a String. value must not be null, since toString is
	 * called on it. connect passes values read back from Properties, which cannot hold null.
	 */
	private static void putPropertyValue(Hashtable properties, String property,
			Object value) {
		if (value instanceof InputStream) {
			properties.put(property, value);
		} else {
			properties.put(property, value.toString());
		}
	}

	private DriverPropertyInfo createPropertyInfo(String name, String value,
			boolean required, String description, String[] choices) {
		DriverPropertyInfo info = new DriverPropertyInfo(name, null);
		// value is set after construction, so null stays null. The choices array is stored by
		// reference and not copied, so later changes to it show through.
		info.value = (value != null) ? value.toString() : null;
		info.required = required;
		info.description = description;
		info.choices = choices;
		return info;
	}

	@Override
	public boolean jdbcCompliant() {
		// Reports that the driver does not claim full JDBC compliance. Callers may use this to
		// decide which features to rely on.
		return false;
	}

	/**
	 * A mutable, non-static inner class, so each instance holds a reference to the enclosing
	 * driver. getPropertyInfo creates one for each URL key and for each fixed setting it lists.
	 * When the URL supplied a setting, it changes name, description, required and choices in place
	 * and keeps the value.
	 */
	class ConnectionProperty {

		/**
		 * Display name for the property
		 */
		public String name;

		/**
		 * Value for the property
		 */
		public String value;

		/**
		 * Whether the property is a required property
		 */
		public boolean required;

		/**
		 * Description of the property
		 */
		public String description;

		/**
		 * Choices for the property that are displayed in a select list
		 * component
		 */
		public String[] choices;

		/**
		 * Stores the arguments with no copying or checks. choices may be null, which
		 * createPropertyInfo passes on as no list.
		 */
		public ConnectionProperty(String name, String value, boolean required,
				String description, String[] choices) {
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// The declared SQLFeatureNotSupportedException is never thrown. An unchecked
		// UnsupportedOperationException propagates instead, so a caller that catches only the
		// declared type will not catch it.
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
