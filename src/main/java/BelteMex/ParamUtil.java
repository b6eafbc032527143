package BelteMex;

/**
 * A public subclass of QueryHelper that adds no members.
 */
public class ParamUtil extends QueryHelper {
}
