package BelteMex;

/** DATE_SUB(d, INTERVAL n unit) is DATEADD(unit, -n, d); DATE_SUB(d, n) takes days. */
class DateSubRule extends DateAddRule {

	DateSubRule() {
		super("DATE_SUB", true);
	}
}
