package BelteMex;

public interface SelectColumn extends SqlExpression {
}
