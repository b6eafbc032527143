package BelteMex;

public interface Expression {
}
