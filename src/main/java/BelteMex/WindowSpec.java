/*
 * Holds a window function's partition list, order list and frame text, and rebuilds the clause
 * body in toString, dropping empty parts and joining the rest with single spaces.
 */
package BelteMex;

import java.util.List;

/** The OVER (PARTITION BY ... ORDER BY ... frame) of a window function; the frame is kept as text. */
public class WindowSpec {

	private final NodeList<SqlExpression> partitionBy;
	private final NodeList<OrderByItem> orderBy;
	private final String frame;

	/**
	 * Both lists must be non-null, since toString calls isEmpty on them; frame may be null.
	 */
	public WindowSpec(NodeList<SqlExpression> partitionBy, NodeList<OrderByItem> orderBy, String frame) {
		this.partitionBy = partitionBy;
		this.orderBy = orderBy;
		this.frame = frame;
	}

	public List<SqlExpression> getPartitionBy() {
		return partitionBy;
	}

	public NodeList<OrderByItem> getOrderBy() {
		return orderBy;
	}

	public String getFrame() {
		return frame;
	}

	@Override
	public String toString() {
		// With only an ORDER BY list the text starts with "ORDER BY" and no leading space; with
		// both lists one space joins them.
		String sql = (partitionBy.isEmpty() ? "" : "PARTITION BY " + partitionBy)
				+ (orderBy.isEmpty() ? "" : (partitionBy.isEmpty() ? "" : " ") + "ORDER BY " + orderBy);
		// A null frame adds nothing, and a frame with both lists empty is returned alone.
		return frame == null ? sql : (sql.isEmpty() ? "" : sql + " ") + frame;
	}
}
