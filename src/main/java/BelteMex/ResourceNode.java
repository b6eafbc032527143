package BelteMex;

/**
 * Looks up one named attribute of a node.
 */
public interface ResourceNode {

	String getAttribute(String name);
}
