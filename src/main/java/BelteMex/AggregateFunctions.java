package BelteMex;

import java.util.List;

/** The aggregates the engine evaluates, as the rewrites name them (in capitals). */
final class AggregateFunctions {

	static final List<String> NAMES = List.of("COUNT", "SUM", "AVG", "MIN", "MAX");

	private AggregateFunctions() {
	}

	static boolean isAggregate(ValueExpression expression) {
		return expression instanceof FunctionExpression && NAMES.contains(expression.getName());
	}
}
