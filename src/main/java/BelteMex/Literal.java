package BelteMex;

public interface Literal extends SqlExpression {
}
