package BelteMex;

public interface SelectColumn extends SqlExpression {

	default String getColumnName() {
		return getName();
	}
}
