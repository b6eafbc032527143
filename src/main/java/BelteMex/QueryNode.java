package BelteMex;

public interface QueryNode {
}
