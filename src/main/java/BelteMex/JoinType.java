package BelteMex;

public enum JoinType {
	INNER, LEFT, RIGHT, FULL, CROSS, NATURAL
}
