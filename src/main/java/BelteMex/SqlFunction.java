package BelteMex;

/**
 * A scalar SQL function: its name, result type (java.sql.Types) and argument count. evaluate and
 * invoke are the same call; a function overrides one of them.
 */
public abstract class SqlFunction {

	final String name;
	final int sqlType;
	private final int minArgs;
	private final int maxArgs;
	/** What DATABASE() looks names up in. */
	protected FunctionRegistry catalog;

	protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
		this(null, name, sqlType, minArgs, maxArgs);
	}

	protected SqlFunction(FunctionRegistry registry, String name, int sqlType, int minArgs, int maxArgs) {
		this.catalog = registry;
		this.name = name;
		this.sqlType = sqlType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public Object evaluate(ExecutionContext context, Object[] args) throws Exception {
		return invoke(context, args);
	}

	public Object invoke(ExecutionContext context, Object[] args) throws Exception {
		return evaluate(context, args);
	}

	/** The argument count must be between the function's least and most. */
	protected boolean checkArguments(Object[] args) throws CatalogException {
		return checkArguments(args, false);
	}

	/** As checkArguments(args); with nullGivesNull, false where an argument is NULL (the result is NULL then). */
	protected boolean checkArguments(Object[] args, boolean nullGivesNull) throws CatalogException {
		if (args.length < minArgs || args.length > maxArgs) {
			throw new CatalogException("The function " + name + " takes " + (minArgs == maxArgs ? String.valueOf(minArgs)
					: minArgs + " to " + maxArgs) + " arguments, not " + args.length + ".");
		}
		for (Object arg : args) {
			if (nullGivesNull && arg == null) {
				return false;
			}
		}
		return true;
	}

	protected void checkArgumentCount(Object[] args) throws CatalogException {
		checkArguments(args);
	}

	protected boolean isNull(Object value) {
		return value == null;
	}

	/** A number result: NULL where it is not a number. */
	protected Object toResult(double value) {
		return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
	}
}
