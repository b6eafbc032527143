package BelteMex;

public interface Condition extends SqlExpression {
}
