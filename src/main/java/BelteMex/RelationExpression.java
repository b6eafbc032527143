package BelteMex;

/** A comparison as the LIKE filters read it. */
public interface RelationExpression extends FilterExpression {

	ComparisonOperator getOperator();

	SqlExpression getLeft();

	SqlExpression getRight();

	String getLeftName();

	String getRightName();
}
