package BelteMex;

public class SqlTranslator implements TranslatorCallback {
	private SqlEngine engine = null;
	private TranslatorSettings settings = null;

	public SqlTranslator() {
		this(null);
	}
	
	public SqlTranslator(TranslatorSettings settings) {
		this(settings, null);
	}
	
	/**
	 * When source is null, this translator is passed as the engine's second argument as well. A
	 * DatabaseException skips the remaining setters, leaving the defaults before it applied.
	 */
	public SqlTranslator(TranslatorSettings settings, Object source) {
		this.settings = settings;

		try {
			engine = new SqlEngine(this, source == null ? this : source);

			engine.configuring = true;

			engine.setEnabled(false);
			engine.setMode(0);
			engine.setTimeout(10000);
			engine.setBufferSize(1024);

			engine.setPrefix(new byte[0]);
			engine.setSuffix(new byte[0]);

			engine.setDebug(false);
			engine.setLevel(1);
		} catch (DatabaseException ex) {
			// configuration errors are ignored
		}
		engine.configuring = false;
	}

	public String translate(String source) {
		try {
			// Engine failures reach callers as TranslationException.
			return engine.convert(source);
		}
		catch (DatabaseException ex) {
			throw new TranslationException(ex);
		}
	}
}
