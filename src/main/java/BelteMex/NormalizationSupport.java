package BelteMex;

/** Which columns the normalization rewrites: path columns and columns with joins; inner and left joins only. */
final class NormalizationSupport {

	private NormalizationSupport() {
	}

	static boolean needsNormalization(ColumnRef column) {
		return column.isPath() || column.hasJoin();
	}

	static boolean supportsNormalization(ColumnRef column) {
		return !column.hasJoin() || column.getJoin().getJoinType() == JoinType.INNER || column.getJoin().getJoinType() == JoinType.LEFT;
	}
}
