package BelteMex;

/** Base of the expression nodes: the alias a select item may carry. */
public abstract class ExpressionNode implements SelectExpression, Cloneable {

	protected String alias;

	@Override
	public String getName() {
		return null;
	}

	public String getAlias() {
		return alias;
	}

	public boolean hasAlias() {
		return alias != null;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
