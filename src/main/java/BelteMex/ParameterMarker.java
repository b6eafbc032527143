package BelteMex;

/** A {@code ?} parameter; index counts the markers of a statement from 0. */
public class ParameterMarker extends ExpressionNode {

	final int index;

	public ParameterMarker(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return "?";
	}
}
