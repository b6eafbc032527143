package BelteMex;

/** A column named in a condition. */
public interface FieldReference extends SqlExpression {
}
