/*
 * Evaluates each query in memory over Relations, which are lists of Object[] rows whose positions
 * line up with parallel lists of qualifiers and columns. query handles set operations and then
 * OFFSET and LIMIT; select reads the FROM and each join through table, filters by WHERE, groups
 * into Rows that carry their group, projects the select list, applies DISTINCT and ORDER BY, and
 * then numbers _ROW_NUMBER_ columns. eval walks an expression over one Row with three-valued
 * logic, where null means unknown, and compare orders values by their kind. Sub-select results are
 * cached per expression node for the life of the engine.
 */
package BelteMex;

import java.math.BigDecimal;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a query over the rows the API returns: joins, WHERE, GROUP BY with COUNT, SUM, AVG, MIN and
 * MAX, HAVING, the select list, DISTINCT, ORDER BY, LIMIT/OFFSET and set operations. ? markers take the
 * statement's parameters. Functions other than the aggregates and LIKE go to evaluateFunction and like.
 */
class QueryEngine {

	private final RestConnection connection;
	private final Object[] parameters;
	private final FunctionRegistry functions = new FunctionRegistry();
	/** The values of each sub-select, read once per statement: a sub-select sees no column of the outer row. */
	private final Map<SqlExpression, Object> subqueries = new IdentityHashMap<SqlExpression, Object>();

	QueryEngine(RestConnection connection, Object[] parameters) {
		this.connection = connection;
		// A null parameter array becomes empty, so a ? marker then fails in eval with the no-value
		// error instead of a NullPointerException.
		this.parameters = parameters == null ? new Object[0] : parameters;
	}

	/** Rows with their columns; a column knows the table (or alias) it comes from. */
	static final class Relation {
		/**
		 * The three lists run in parallel: position i of each row holds columns[i], qualified by
		 * qualifiers[i], which is null for computed output columns.
		 */
		final List<String> qualifiers = new ArrayList<String>();
		final List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
		final List<Object[]> rows = new ArrayList<Object[]>();

		void add(String qualifier, ColumnMetadata column) {
			qualifiers.add(qualifier);
			columns.add(column);
		}

		/**
		 * Names match ignoring case. With no table every qualifier matches, so c over a join of t
		 * and u that both have c is ambiguous while t.c is not; a column with a null qualifier
		 * never matches a qualified reference.
		 */
		int index(TableReference table, String name) throws CatalogException {
			int found = -1;
			for (int i = 0; i < columns.size(); i++) {
				if (columns.get(i).getName().equalsIgnoreCase(name)
						&& (table == null || table.getName().equalsIgnoreCase(qualifiers.get(i)))) {
					if (found >= 0) {
						throw new CatalogException("The column " + name + " is ambiguous.");
					}
					found = i;
				}
			}
			if (found < 0) {
				throw new CatalogException("Unknown column: " + (table == null ? "" : table.getName() + ".") + name);
			}
			return found;
		}
	}

	/** The row an expression is evaluated on: a row of a relation, or a group of rows for the aggregates. */
	private static final class Row {
		final Relation relation;
		final Object[] values;
		/**
		 * Set only for grouped rows; values is then the group's first row, or all nulls for an
		 * empty group.
		 */
		final List<Object[]> group;

		Row(Relation relation, Object[] values, List<Object[]> group) {
			this.relation = relation;
			this.values = values;
			this.group = group;
		}
	}

	Relation query(QueryExpression query) throws Exception {
		Relation result;
		if (query instanceof SetOperation) {
			SetOperation set = (SetOperation) query;
			// Both sides are evaluated in full, each with its own limit, before they are combined;
			// result keeps the left side's columns.
			result = query(set.getLeft());
			Relation right = query(set.getRight());
			String operator = set.getOperator();
			List<Object[]> rows = new ArrayList<Object[]>();
			// UNION keeps the left rows and then the right rows. INTERSECT and EXCEPT walk the
			// left rows, keeping those found in right for INTERSECT and those not found for
			// EXCEPT: left {1,2,2} and right {2} give {2,2}, then distinct {2}, for INTERSECT, and
			// {1} for EXCEPT.
			if (operator.startsWith("UNION")) {
				rows.addAll(result.rows);
			}
			for (Object[] row : operator.startsWith("UNION") ? right.rows : result.rows) {
				if (operator.startsWith("UNION") || operator.equals("INTERSECT") == contains(right.rows, row)) {
					rows.add(row);
				}
			}
			result.rows.clear();
			// Without an ALL suffix duplicates are dropped, keeping first occurrences; the sort
			// passes null keys, so it can use only output columns.
			result.rows.addAll(operator.endsWith("ALL") ? rows : distinct(rows));
			sort(result, query.getOrderBy(), null);
		} else {
			result = select((SelectStatement) query);
		}
		// The offset is clamped to 0 through size, and a negative limit means none: 10 rows with
		// OFFSET 8 LIMIT 5 give rows 8 and 9, and OFFSET 20 gives nothing.
		int from = Math.min(result.rows.size(), Math.max(query.getOffset(), 0));
		int to = query.getLimit() < 0 ? result.rows.size() : Math.min(result.rows.size(), from + query.getLimit());
		// The page is copied before clearing, because subList is a view of the list about to be
		// cleared.
		List<Object[]> page = new ArrayList<Object[]>(result.rows.subList(from, to));
		result.rows.clear();
		result.rows.addAll(page);
		return result;
	}

	private Relation select(SelectStatement select) throws Exception {
		// A SELECT without FROM runs over one row of no columns, so SELECT 1 gives one row.
		Relation source = select.getFrom() == null ? single() : table(select.getFrom(), select);
		// Joins apply left to right, each onto the relation built so far.
		for (JoinClause join : select.getJoins()) {
			source = join(source, table(join.getTable(), select), join);
		}
		if (select.getWhere() != null) {
			// Only rows where WHERE is TRUE survive; FALSE and null both drop the row.
			Relation filtered = copyColumns(source);
			for (Object[] row : source.rows) {
				if (Boolean.TRUE.equals(eval(select.getWhere(), new Row(source, row, null)))) {
					filtered.rows.add(row);
				}
			}
			source = filtered;
		}
		List<Row> rows = new ArrayList<Row>();
		// An aggregate in the select list groups the whole input even without GROUP BY.
		if (!select.groupBy.isEmpty() || hasAggregate(select)) {
			Map<List<Object>, List<Object[]>> groups = new LinkedHashMap<List<Object>, List<Object[]>>();
			for (Object[] row : source.rows) {
				List<Object> key = new ArrayList<Object>();
				for (SqlExpression item : select.groupBy) {
					key.add(eval(item, new Row(source, row, null)));
				}
				// Group keys are lists compared with equals, not with compare; the LinkedHashMap
				// keeps groups in first-seen order.
				groups.computeIfAbsent(key, k -> new ArrayList<Object[]>()).add(row);
			}
			// With no GROUP BY, an empty input still gives one group, so SELECT COUNT(*) over an
			// empty table returns 0; with GROUP BY, no rows give no groups.
			if (groups.isEmpty() && select.groupBy.isEmpty()) {
				groups.put(List.of(), new ArrayList<Object[]>());
			}
			for (List<Object[]> group : groups.values()) {
				// The group's first row stands in for plain columns, and an empty group gets a row
				// of nulls.
				Row row = new Row(source, group.isEmpty() ? new Object[source.columns.size()] : group.get(0), group);
				if (select.having == null || Boolean.TRUE.equals(eval(select.having, row))) {
					rows.add(row);
				}
			}
		} else {
			for (Object[] row : source.rows) {
				rows.add(new Row(source, row, null));
			}
		}
		Relation result = new Relation();
		List<SqlExpression> items = new ArrayList<SqlExpression>();
		// A wildcard expands to one qualified reference per source column, filtered by its table;
		// every other item gives one output column with a null qualifier.
		for (SqlExpression item : select.getColumns()) {
			if (item instanceof WildcardExpression) {
				TableReference table = ((WildcardExpression) item).getTable();
				for (int i = 0; i < source.columns.size(); i++) {
					if (table == null || table.getName().equalsIgnoreCase(source.qualifiers.get(i))) {
						result.add(source.qualifiers.get(i), source.columns.get(i));
						items.add(new ColumnReference(new TableReference(QualifiedName.of(null, null, source.qualifiers.get(i))),
								source.columns.get(i).getName()));
					}
				}
			} else {
				result.add(null, outputColumn(item, source));
				items.add(item);
			}
		}
		List<Object[]> keys = new ArrayList<Object[]>();
		for (Row row : rows) {
			Object[] values = new Object[items.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = eval(items.get(i), row);
			}
			result.rows.add(values);
			// Sort keys are taken while the input row is still at hand, so ORDER BY can use
			// columns that are not in the select list.
			keys.add(orderKeys(select.getOrderBy(), result, values, row));
		}
		// After DISTINCT the input rows are gone, so keys are rebuilt from output values alone,
		// and orderKeys throws for an ORDER BY item that names no output column.
		if (select.distinct) {
			List<Object[]> unique = distinct(result.rows);
			keys.clear();
			for (Object[] values : unique) {
				keys.add(orderKeys(select.getOrderBy(), result, values, null));
			}
			result.rows.clear();
			result.rows.addAll(unique);
		}
		sort(result, select.getOrderBy(), keys);
		for (int i = 0; i < items.size(); i++) {
			// _ROW_NUMBER_ (ROW_NUMBER() OVER (ORDER BY ...) rewritten) numbers the rows in their final order
			if (items.get(i) instanceof FunctionExpression && items.get(i).getName().equals("_ROW_NUMBER_")) {
				// Runs after the sort and overwrites the null that builtin returned, so numbers
				// follow the final order; query slices the page later, so OFFSET 2 starts the
				// visible numbers at 3.
				for (int row = 0; row < result.rows.size(); row++) {
					result.rows.get(row)[i] = (long) row + 1;
				}
			}
		}
		return result;
	}

	/** The values to sort a row by: an output column where the item names one, else the item on the input row. */
	private Object[] orderKeys(List<OrderByItem> order, Relation output, Object[] values, Row input) throws Exception {
		Object[] keys = new Object[order.size()];
		for (int i = 0; i < keys.length; i++) {
			SqlExpression expression = order.get(i).getExpression();
			// outputIndex is tried first, so an output alias hides an input column of the same
			// name.
			Integer at = outputIndex(output, expression);
			if (at != null) {
				keys[i] = values[at];
			} else if (input != null) {
				keys[i] = eval(expression, input);
			} else {
				throw new CatalogException("With DISTINCT, ORDER BY takes columns of the select list: " + expression);
			}
		}
		return keys;
	}

	private static Integer outputIndex(Relation output, SqlExpression expression) {
		// A number literal is a 1-based position: ORDER BY 2 sorts by the second output column.
		if (expression instanceof LiteralExpression && ((LiteralExpression) expression).type == LiteralType.NUMBER) {
			return Integer.parseInt(((LiteralExpression) expression).value) - 1;
		}
		// Only an unqualified reference matches an output column by name, ignoring case, and the
		// first match wins.
		if (expression instanceof ColumnReference && ((ColumnReference) expression).getTable() == null) {
			for (int i = 0; i < output.columns.size(); i++) {
				if (output.columns.get(i).getName().equalsIgnoreCase(expression.getName())) {
					return i;
				}
			}
		}
		return null;
	}

	private void sort(Relation result, List<OrderByItem> order, List<Object[]> keys) throws Exception {
		if (order.isEmpty()) {
			return;
		}
		// When no keys are passed in, they come from the output values alone.
		if (keys == null) {
			keys = new ArrayList<Object[]>();
			for (Object[] values : result.rows) {
				keys.add(orderKeys(order, result, values, null));
			}
		}
		// Positions are sorted instead of rows, so each row keeps its precomputed key at the same
		// index; List.sort is stable, so ties keep their order.
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < result.rows.size(); i++) {
			positions.add(i);
		}
		List<Object[]> sortKeys = keys;
		positions.sort((a, b) -> {
			for (int i = 0; i < order.size(); i++) {
				Object x = sortKeys.get(a)[i];
				Object y = sortKeys.get(b)[i];
				// Nulls sort first when NULLS FIRST is set or the direction is Asc, and last
				// otherwise; Desc negates only comparisons of two non-null values, so it never
				// moves the nulls.
				boolean nullsFirst = order.get(i).isNullsFirst() || order.get(i).getDirection() == SortDirection.Asc;
				int c = x == null || y == null ? (x == y ? 0 : (x == null) == nullsFirst ? -1 : 1) : compare(x, y);
				if (c != 0) {
					return order.get(i).getDirection() == SortDirection.Desc && x != null && y != null ? -c : c;
				}
			}
			return 0;
		});
		List<Object[]> sorted = new ArrayList<Object[]>();
		for (int position : positions) {
			sorted.add(result.rows.get(position));
		}
		result.rows.clear();
		result.rows.addAll(sorted);
	}

	/** Keeps the rows, of the columns named, that the condition holds for (SHOW ... WHERE). */
	void filter(Condition condition, List<String> names, List<Object[]> rows) throws Exception {
		// Every column is unqualified and typed VARCHAR; rows for which the condition is FALSE or
		// null are removed from the caller's list in place.
		Relation relation = new Relation();
		for (String name : names) {
			relation.add(null, new ColumnMetadata(name, Types.VARCHAR));
		}
		for (Iterator<Object[]> row = rows.iterator(); row.hasNext();) {
			if (!Boolean.TRUE.equals(eval(condition, new Row(relation, row.next(), null)))) {
				row.remove();
			}
		}
	}

	private static Relation single() {
		Relation relation = new Relation();
		// One empty row, not zero rows.
		relation.rows.add(new Object[0]);
		return relation;
	}

	/**
	 * Copies the columns only; the caller adds the rows.
	 */
	private static Relation copyColumns(Relation relation) {
		Relation copy = new Relation();
		copy.qualifiers.addAll(relation.qualifiers);
		copy.columns.addAll(relation.columns);
		return copy;
	}

	/** A table's rows, or a derived table's; its columns are qualified by its alias, or its name. */
	private Relation table(TableReference table, SelectStatement select) throws Exception {
		String qualifier = table.qualifier();
		Relation relation = new Relation();
		if (table instanceof DerivedTable) {
			// A derived table is run as a query of its own, and its columns are then qualified by
			// the derived table's qualifier.
			Relation inner = query(((DerivedTable) table).getQuery());
			for (ColumnMetadata column : inner.columns) {
				relation.add(qualifier, column);
			}
			relation.rows.addAll(inner.rows);
			return relation;
		}
		ResultData data = connection.read(table, select);
		ValueConverter converter = new ValueConverter();
		for (ColumnMetadata column : data.getColumns()) {
			relation.add(qualifier, column);
		}
		for (ResultRowImpl row : data.getRows()) {
			Object[] values = new Object[relation.columns.size()];
			for (int i = 0; i < values.length; i++) {
				// Values arrive as text by column name; text that the converter rejects with a
				// RuntimeException is kept as text, so one column may hold values of mixed kinds.
				String text = row.get(relation.columns.get(i).getName());
				try {
					values[i] = converter.convert(text, relation.columns.get(i).getDataType(), 0);
				} catch (RuntimeException e) {
					values[i] = text;
				}
			}
			relation.rows.add(values);
		}
		return relation;
	}

	private Relation join(Relation left, Relation right, JoinClause join) throws Exception {
		if (join.getType() == JoinType.FULL || join.getType() == JoinType.NATURAL) {
			throw new SQLFeatureNotSupportedException(join.getType() + " JOIN is not supported.");
		}
		// For RIGHT the right side drives the loop, but rows are still built with the left columns
		// first, so positions match result's columns.
		boolean rightOuter = join.getType() == JoinType.RIGHT;
		Relation outer = rightOuter ? right : left;
		Relation inner = rightOuter ? left : right;
		Relation result = copyColumns(left);
		result.qualifiers.addAll(right.qualifiers);
		result.columns.addAll(right.columns);
		for (Object[] o : outer.rows) {
			boolean matched = false;
			for (Object[] i : inner.rows) {
				Object[] row = rightOuter ? concat(i, o) : concat(o, i);
				if (matches(join, result, row)) {
					result.rows.add(row);
					matched = true;
				}
			}
			// LEFT and RIGHT add one row padded with nulls for an outer row that matched nothing;
			// INNER and CROSS add none.
			if (!matched && join.getType() != JoinType.INNER && join.getType() != JoinType.CROSS) {
				Object[] none = new Object[inner.columns.size()];
				result.rows.add(rightOuter ? concat(none, o) : concat(o, none));
			}
		}
		return result;
	}

	private boolean matches(JoinClause join, Relation relation, Object[] row) throws Exception {
		// For USING, each column of a given name must be non-null and equal to the previous column
		// of that name; a name found once or not at all adds no test.
		if (join.getUsing() != null) {
			for (String name : join.getUsing()) {
				int at = -1;
				for (int i = 0; i < relation.columns.size(); i++) {
					if (relation.columns.get(i).getName().equalsIgnoreCase(name)) {
						if (at >= 0 && (row[at] == null || row[i] == null || compare(row[at], row[i]) != 0)) {
							return false;
						}
						at = i;
					}
				}
			}
			return true;
		}
		// With no ON condition every pair matches, as in CROSS JOIN; otherwise only TRUE matches.
		return join.getCondition() == null || Boolean.TRUE.equals(eval(join.getCondition(), new Row(relation, row, null)));
	}

	private static Object[] concat(Object[] a, Object[] b) {
		Object[] row = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, row, a.length, b.length);
		return row;
	}

	private static List<Object[]> distinct(List<Object[]> rows) {
		// Keeps the first of each set of equal rows, in their order.
		List<Object[]> unique = new ArrayList<Object[]>();
		for (Object[] row : rows) {
			if (!contains(unique, row)) {
				unique.add(row);
			}
		}
		return unique;
	}

	private static boolean contains(List<Object[]> rows, Object[] row) {
		for (Object[] other : rows) {
			boolean same = other.length == row.length;
			for (int i = 0; same && i < row.length; i++) {
				// Here a null equals only a null, so DISTINCT and set operations treat two nulls
				// as the same; other values go through compare, so BigDecimal 1 and 1.0 count as
				// equal.
				same = row[i] == null ? other[i] == null : other[i] != null && compare(row[i], other[i]) == 0;
			}
			if (same) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasAggregate(SelectStatement select) {
		for (SqlExpression item : select.getColumns()) {
			if (hasAggregate(item)) {
				return true;
			}
		}
		return false;
	}

	/** An aggregate, or a function of one (-MAX(x)). */
	private static boolean hasAggregate(SqlExpression item) {
		if (item instanceof FunctionExpression && AggregateFunctions.NAMES.contains(item.getName().toUpperCase())) {
			return true;
		}
		// Looks only through function arguments, so NEGATE(MAX(x)) counts as an aggregate.
		return item instanceof FunctionExpression && ((FunctionExpression) item).getArguments().stream().anyMatch(QueryEngine::hasAggregate);
	}

	/** The column an item gives: its alias or name, and its type. */
	private ColumnMetadata outputColumn(SqlExpression item, Relation source) throws CatalogException {
		String alias = item instanceof ExpressionNode ? ((ExpressionNode) item).getAlias() : null;
		int type = Types.VARCHAR;
		if (item instanceof ColumnReference) {
			type = source.columns.get(source.index(((ColumnReference) item).getTable(), item.getName())).getDataType();
		} else if (item instanceof LiteralExpression) {
			type = ((LiteralExpression) item).getDataType();
		} else if (item instanceof FunctionExpression) {
			String name = item.getName().toUpperCase();
			NodeList<SqlExpression> arguments = ((FunctionExpression) item).getArguments();
			// COUNT is BIGINT and AVG and SUM are DOUBLE, matching what aggregate returns; MIN and
			// MAX of a column keep that column's type, and any other function asks functionType.
			type = name.equals("COUNT") ? Types.BIGINT : name.equals("AVG") || name.equals("SUM") ? Types.DOUBLE
					: (name.equals("MIN") || name.equals("MAX")) && arguments.get(0) instanceof ColumnReference
							? outputColumn(arguments.get(0), source).getDataType() : functionType(name);
		} else if (item instanceof Condition) {
			type = Types.BOOLEAN;
		}
		// Without an alias or a column name, the column is named by the item's text.
		return new ColumnMetadata(alias != null ? alias : item instanceof ColumnReference ? item.getName() : item.toString(), type);
	}

	private Object eval(SqlExpression expression, Row row) throws Exception {
		if (expression instanceof ColumnReference) {
			return row.values[row.relation.index(((ColumnReference) expression).getTable(), expression.getName())];
		}
		if (expression instanceof LiteralExpression) {
			LiteralExpression literal = (LiteralExpression) expression;
			switch (literal.type) {
			// Number literals become BigDecimal, so comparisons and sums keep exact decimals.
			case NUMBER:
				return new BigDecimal(literal.value);
			case BOOLEAN:
				return Boolean.valueOf(literal.value);
			case NULL:
				return null;
			default:
				return literal.value;
			}
		}
		if (expression instanceof ParameterMarker) {
			int index = ((ParameterMarker) expression).index;
			// Markers hold 0-based indexes into parameters, and the message reports them 1-based.
			if (index >= parameters.length) {
				throw new CatalogException("No value is given for parameter " + (index + 1) + ".");
			}
			return parameters[index];
		}
		if (expression instanceof LogicalCondition) {
			LogicalCondition logical = (LogicalCondition) expression;
			Object left = eval(logical.getLeft(), row);
			boolean and = logical.getOperator() == LogicalOperator.And;
			// Three-valued AND and OR: a FALSE side decides AND and a TRUE side decides OR even
			// when the other side is null, and a deciding left side skips the right; otherwise any
			// null gives null, so NULL AND FALSE is FALSE and NULL OR FALSE is null.
			if (Boolean.valueOf(!and).equals(left)) {
				return !and;
			}
			Object right = eval(logical.getRight(), row);
			if (Boolean.valueOf(!and).equals(right)) {
				return !and;
			}
			return left == null || right == null ? null : and;
		}
		if (expression instanceof UnaryCondition) {
			Object value = eval(((UnaryCondition) expression).getOperand(), row);
			// NOT of null stays null, and a non-Boolean operand throws ClassCastException.
			return value == null ? null : !(Boolean) value;
		}
		if (expression instanceof ComparisonCondition) {
			return compare((ComparisonCondition) expression, row);
		}
		if (expression instanceof SubqueryExpression) {
			// Evaluated once and cached by node identity; the value is the first column of the
			// first row, or null when the sub-select returns no rows.
			if (!subqueries.containsKey(expression)) {
				Relation result = query(((SubqueryExpression) expression).getQuery());
				subqueries.put(expression, result.rows.isEmpty() ? null : result.rows.get(0)[0]);
			}
			return subqueries.get(expression);
		}
		if (expression instanceof FunctionExpression) {
			FunctionExpression function = (FunctionExpression) expression;
			// An aggregate name is aggregated only on a grouped row; anywhere else it goes on to
			// evaluateFunction.
			if (AggregateFunctions.NAMES.contains(function.getName().toUpperCase()) && row.group != null) {
				return aggregate(function, row);
			}
			List<Object> arguments = new ArrayList<Object>();
			for (SqlExpression argument : function.getArguments()) {
				// A * argument is passed as null.
				arguments.add(argument instanceof WildcardExpression ? null : eval(argument, row));
			}
			return evaluateFunction(function, arguments);
		}
		throw new SQLFeatureNotSupportedException("This expression is not supported: " + expression);
	}

	private Object compare(ComparisonCondition comparison, Row row) throws Exception {
		Object left = eval(comparison.getLeft(), row);
		ComparisonOperator operator = comparison.getOperator();
		// IS and IS NOT test only whether the left side is null, never read the right side, and
		// never return null.
		if (operator == ComparisonOperator.IS || operator == ComparisonOperator.IS_NOT) {
			return (left == null) == (operator == ComparisonOperator.IS);
		}
		if (operator == ComparisonOperator.IN || operator == ComparisonOperator.NOT_IN) {
			List<Object> values = new ArrayList<Object>();
			// An IN subquery runs once, by its text, through ClientUtils.executeQuery on the
			// connection's settings, and its values are cached by node; each result row gives the
			// value under the first key of its values map.
			if (comparison instanceof InSubqueryCondition && subqueries.containsKey(comparison)) {
				values.addAll((List<Object>) subqueries.get(comparison));
			} else if (comparison instanceof InSubqueryCondition) {
				for (ResultRow result : ClientUtils.executeQuery(connection.settings, null,
						((InSubqueryCondition) comparison).getSubquery().toString(), false)) {
					values.add(result.getValue(((ResultRowImpl) result).values.keySet().iterator().next()));
				}
				subqueries.put(comparison, values);
			} else {
				for (SqlExpression item : (NodeList<SqlExpression>) comparison.getRight()) {
					values.add(eval(item, row));
				}
			}
			// A null left side gives null, but only after the list is built, so the subquery is
			// still cached.
			if (left == null) {
				return null;
			}
			boolean found = false;
			// Null items never match, so x NOT IN (1, NULL) is TRUE when x is 2.
			for (Object value : values) {
				found |= value != null && compare(left, value) == 0;
			}
			return found == (operator == ComparisonOperator.IN);
		}
		Object right = eval(comparison.getRight(), row);
		// Every other comparison with a null side is unknown.
		if (left == null || right == null) {
			return null;
		}
		if (operator == ComparisonOperator.LIKE || operator == ComparisonOperator.NOT_LIKE) {
			return like(left.toString(), right.toString()) == (operator == ComparisonOperator.LIKE);
		}
		int c = compare(left, right);
		switch (operator) {
		case EQUAL:
			return c == 0;
		case NOT_EQUAL:
			return c != 0;
		case BIGGER:
			return c > 0;
		case BIGGER_EQUAL:
			return c >= 0;
		case SMALLER:
			return c < 0;
		default:
			return c <= 0;
		}
	}

	private Object aggregate(FunctionExpression function, Row row) throws Exception {
		String name = function.getName().toUpperCase();
		SqlExpression argument = function.getArguments().isEmpty() ? null : function.getArguments().get(0);
		List<Object> values = new ArrayList<Object>();
		for (Object[] member : row.group) {
			// COUNT(*) and a call with no arguments count 1 per row; otherwise the argument is
			// evaluated on each member row and nulls are skipped.
			Object value = argument == null || argument instanceof WildcardExpression ? 1 : eval(argument, new Row(row.relation, member, null));
			// DISTINCT keeps one of each value by compare, so COUNT(DISTINCT x) over 1, 1.0 and 2
			// is 2.
			if (value != null && (!function.distinct || !values.stream().anyMatch(v -> compare(v, value) == 0))) {
				values.add(value);
			}
		}
		// COUNT of an empty group is 0; every other aggregate gives null there.
		if (name.equals("COUNT")) {
			return (long) values.size();
		}
		if (values.isEmpty()) {
			return null;
		}
		if (name.equals("MIN") || name.equals("MAX")) {
			Comparator<Object> order = QueryEngine::compare;
			return name.equals("MIN") ? values.stream().min(order).get() : values.stream().max(order).get();
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (Object value : values) {
			sum = sum.add(number(value));
		}
		// SUM and AVG add as BigDecimal and return a double, so AVG of 1, 2 and 2 is 5.0 / 3,
		// about 1.667; a value that is not a number throws NumberFormatException.
		return name.equals("SUM") ? sum.doubleValue() : sum.doubleValue() / values.size();
	}

	/** The value of a scalar function; the SQL functions plug in here. */
	Object evaluateFunction(FunctionExpression function, List<Object> arguments) throws Exception {
		if (BUILTIN_TYPES.containsKey(function.getName().toUpperCase())) {
			return builtin(function.getName().toUpperCase(), arguments);
		}
		// Any other name is looked up in the registry as written.
		return functions.get(function.getName()).evaluate(new ExecutionContext(), arguments.toArray());
	}

	/** The java.sql.Types type a scalar function returns. */
	int functionType(String name) throws CatalogException {
		Integer type = BUILTIN_TYPES.get(name.toUpperCase());
		return type != null ? type : functions.get(name).sqlType;
	}

	/** The functions the engine evaluates itself, which the rewrites of MySQL functions give, and their types. */
	private static final Map<String, Integer> BUILTIN_TYPES = Map.ofEntries(Map.entry("NEGATE", Types.DECIMAL), Map.entry("COALESCE", Types.VARCHAR),
			Map.entry("CONCAT", Types.VARCHAR), Map.entry("SUBSTRING", Types.VARCHAR), Map.entry("LTRIM", Types.VARCHAR),
			Map.entry("RTRIM", Types.VARCHAR), Map.entry("CHARINDEX", Types.BIGINT), Map.entry("DATALENGTH", Types.BIGINT),
			Map.entry("ROUND", Types.DECIMAL), Map.entry("SUSER_NAME", Types.VARCHAR), Map.entry("CAST", Types.VARCHAR),
			Map.entry("DATEADD", Types.TIMESTAMP), Map.entry("DATEDIFF", Types.BIGINT), Map.entry("DATEPART", Types.BIGINT),
			Map.entry("DATENAME", Types.VARCHAR), Map.entry("FORMAT", Types.VARCHAR), Map.entry("_ROW_NUMBER_", Types.BIGINT));

	private Object builtin(String name, List<Object> a) throws Exception {
		if (name.equals("COALESCE")) {
			return a.stream().filter(v -> v != null).findFirst().orElse(null);
		}
		// _ROW_NUMBER_ returns null here, and select fills in the numbers after sorting.
		if (name.equals("SUSER_NAME") || name.equals("_ROW_NUMBER_")) {
			return name.equals("SUSER_NAME") ? connection.settings.getProperty("User") : null;
		}
		// From here on, any null argument makes the result null.
		if (a.contains(null)) {
			return null;
		}
		// text is the first argument as a string: the source text for most functions and the unit
		// name for the date ones.
		String text = a.isEmpty() ? "" : a.get(0).toString();
		switch (name) {
		case "NEGATE":
			return number(a.get(0)).negate();
		case "CONCAT":
			// CONCAT joins only the first two arguments.
			return text + a.get(1);
		case "SUBSTRING": {
			int p = number(a.get(1)).intValue();
			// Positions are 1-based, a negative position counts from the end, and 0 starts past
			// the end: SUBSTRING('abcdef', 2, 3) is 'bcd', SUBSTRING('abcdef', -2, 5) is 'ef', and
			// a negative length gives ''.
			int from = p > 0 ? p - 1 : p < 0 ? text.length() + p : text.length();
			from = Math.max(0, Math.min(from, text.length()));
			return text.substring(from, (int) Math.min(text.length(), from + Math.max(0L, number(a.get(2)).longValue())));
		}
		case "LTRIM":
			return text.replaceAll("^ +", "");
		case "RTRIM":
			return text.replaceAll(" +$", "");
		case "CHARINDEX":
			// Finds the first argument inside the second from a 1-based start and returns a
			// 1-based position, or 0 when it is absent: CHARINDEX('b', 'abcb', 3) is 4.
			return (long) a.get(1).toString().indexOf(text, a.size() > 2 ? Math.max(0, number(a.get(2)).intValue() - 1) : 0) + 1;
		case "DATALENGTH":
			// Counts UTF-8 bytes, not characters.
			return (long) text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
		case "ROUND":
			// Rounds half up to the given scale, and a non-zero third argument truncates instead:
			// ROUND(2.345, 2) is 2.35 and ROUND(2.345, 2, 1) is 2.34.
			return number(a.get(0)).setScale(number(a.get(1)).intValue(),
					a.size() > 2 && number(a.get(2)).signum() != 0 ? java.math.RoundingMode.DOWN : java.math.RoundingMode.HALF_UP);
		case "CAST":
			return cast(a.get(0), a.get(1).toString().toUpperCase());
		case "FORMAT": {
			// The second argument is a SimpleDateFormat pattern, applied in UTC with English
			// names.
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(a.get(1).toString(), java.util.Locale.ENGLISH);
			format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
			return format.format(new java.util.Date(time(a.get(0))));
		}
		default:
			break;
		}
		// the date functions: a unit, then the dates
		java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"), java.util.Locale.ENGLISH);
		// The unit is matched ignoring case; QUARTER maps to the month field, handled three months
		// per quarter below.
		int unit = List.of("YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND", "WEEKDAY", "QUARTER").indexOf(text.toUpperCase());
		int field = unit < 0 ? -1 : new int[] { java.util.Calendar.YEAR, java.util.Calendar.MONTH, java.util.Calendar.DAY_OF_MONTH,
				java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.DAY_OF_WEEK,
				java.util.Calendar.MONTH }[unit];
		if (field < 0) {
			throw new CatalogException("Unknown date part: " + text);
		}
		// The last argument is the date the calendar is set to, in UTC.
		calendar.setTimeInMillis(time(a.get(a.size() - 1)));
		switch (name) {
		case "DATEADD":
			// Calendar.add carries into larger fields, and QUARTER adds three months per unit, so
			// 2 quarters add 6 months.
			calendar.add(field, number(a.get(1)).intValue() * (unit == 7 ? 3 : 1));
			return new Timestamp(calendar.getTimeInMillis());
		case "DATEDIFF":
			// DATEDIFF counts only UTC midnights crossed from the second argument to the third,
			// whatever the unit, so 23:00 to 01:00 the next day gives 1.
			return Math.floorDiv(time(a.get(2)), 86400000L) - Math.floorDiv(time(a.get(1)), 86400000L);
		case "DATENAME":
			// DATENAME gives the field's long English display name, and for QUARTER that is the
			// month's name.
			return calendar.getDisplayName(field, java.util.Calendar.LONG, java.util.Locale.ENGLISH);
		default:
			int value = calendar.get(field);
			// DATEPART reads the field; MONTH is shifted from Calendar's 0-based month to 1-based,
			// and QUARTER is month index / 3 + 1, so index 4 gives 2.
			return (long) (unit == 7 ? value / 3 + 1 : field == java.util.Calendar.MONTH ? value + 1 : value);
		}
	}

	/** A value as the type named: a whole number, a decimal, a date, a time or text. */
	private static Object cast(Object value, String type) throws CatalogException {
		// Integer types truncate toward zero and must fit a long, or longValueExact throws
		// ArithmeticException: CAST(-2.7 AS INT) is -2.
		if (type.matches("(BIG|SMALL|TINY)?INT(EGER)?")) {
			return number(value).setScale(0, java.math.RoundingMode.DOWN).longValueExact();
		}
		if (type.matches("(DECIMAL|NUMERIC|DOUBLE|FLOAT|REAL).*")) {
			return number(value);
		}
		if (type.equals("DATE") || type.equals("TIME") || type.equals("TIMESTAMP")) {
			// TIMESTAMP gives a Timestamp, while DATE and TIME give formatted text.
			return type.equals("TIMESTAMP") ? new Timestamp(time(value))
					: DateTimeValue.fromMillis(time(value), false).format(type.equals("DATE") ? "yyyy-MM-dd" : "HH:mm:ss");
		}
		// Any other type gives text, with a Timestamp written out through DateTimeValue.
		return value instanceof Timestamp ? DateTimeValue.fromMillis(((Timestamp) value).getTime(), false).toString() : value.toString();
	}

	/** Whether the text matches the LIKE pattern, ignoring case. */
	boolean like(String text, String pattern) {
		return LikeMatcher.matchLike(pattern, text);
	}

	/** Orders two values: as numbers, as times or as text, by what they are. */
	static int compare(Object a, Object b) {
		// Numbers come first: if either side is a Number, both are read as BigDecimal, so '10'
		// against 9 is greater; text that is not a number falls back to string order.
		if (a instanceof Number || b instanceof Number) {
			try {
				return number(a).compareTo(number(b));
			} catch (NumberFormatException e) {
				return a.toString().compareTo(b.toString());
			}
		}
		// Dates come next and compare as epoch milliseconds, with text parsed by DateTimeValue.
		if (a instanceof java.util.Date || b instanceof java.util.Date) {
			try {
				return Long.compare(time(a), time(b));
			} catch (CatalogException e) {
				return a.toString().compareTo(b.toString());
			}
		}
		if (a instanceof Boolean || b instanceof Boolean) {
			// Booleans compare through their text, with false before true; any text other than
			// 'true', in any case, reads as false.
			return Boolean.compare(Boolean.parseBoolean(a.toString()), Boolean.parseBoolean(b.toString()));
		}
		// Everything else is case-sensitive string order.
		return a.toString().compareTo(b.toString());
	}

	private static BigDecimal number(Object value) {
		// Text is trimmed and then parsed, and text that is not a number throws
		// NumberFormatException.
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
	}

	private static long time(Object value) throws CatalogException {
		return value instanceof java.util.Date ? ((java.util.Date) value).getTime() : DateTimeValue.parse(value.toString(), false, true).getTime();
	}

	/** The relation as result data: values as text, columns with their types. */
	static ResultData toData(Relation relation) {
		TableColumns columns = new TableColumns();
		for (int i = 0; i < relation.columns.size(); i++) {
			ColumnMetadata column = relation.columns.get(i);
			// A join of t and u that both have id gives the columns id and u.id.
			boolean taken = columns.lookup(column.getName()) != null;
			// a column whose name an earlier one has is told apart by its table
			columns.add(taken ? new ColumnMetadata(relation.qualifiers.get(i) + "." + column.getName(), column.getDataType()) : column);
		}
		// The relation's columns are replaced with the renamed ones, so the row names set below
		// line up with them.
		relation.columns.clear();
		relation.columns.addAll(columns);
		ResultData data = new ResultData(columns);
		for (Object[] values : relation.rows) {
			ResultRowImpl row = new ResultRowImpl();
			for (int i = 0; i < values.length; i++) {
				// Values go out as text: a Timestamp through DateTimeValue, a BigDecimal without
				// an exponent (1E+3 becomes 1000), and null stays null.
				row.set(relation.columns.get(i).getName(), values[i] == null ? null
						: values[i] instanceof Timestamp ? DateTimeValue.fromMillis(((Timestamp) values[i]).getTime(), false).toString()
								: values[i] instanceof BigDecimal ? ((BigDecimal) values[i]).toPlainString() : values[i].toString());
			}
			data.rows.add(row);
		}
		return data;
	}
}
