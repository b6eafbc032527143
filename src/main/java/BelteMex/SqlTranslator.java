package BelteMex;

public class SqlTranslator implements TranslatorCallback {
	private SqlEngine parser = null;
	private TranslatorSettings settings = null;

	public SqlTranslator() {
		this(null);
	}
	
	public SqlTranslator(TranslatorSettings settings) {
		this(settings, null);
	}
	
	/**
	 * When obj is null, this translator is passed as the engine's second argument as well. A
	 * DatabaseException skips the remaining setters, leaving the defaults before it applied.
	 */
	public SqlTranslator(TranslatorSettings settings, Object obj) {
		this.settings = settings;

		try {
			parser = new SqlEngine(this, obj == null ? this : obj);

			parser.configuring = true;

			parser.setEnabled(false);
			parser.setMode(0);
			parser.setTimeout(10000);
			parser.setBufferSize(1024);

			parser.setPrefix(new byte[0]);
			parser.setSuffix(new byte[0]);

			parser.setDebug(false);
			parser.setLevel(1);
		} catch (DatabaseException ex) {
			// configuration errors are ignored
		}
		parser.configuring = false;
	}

	public String translate(String source) {
		try {
			// Engine failures reach callers as TranslationException.
			return parser.convert(source);
		}
		catch (DatabaseException ex) {
			throw new TranslationException(ex);
		}
	}
}
