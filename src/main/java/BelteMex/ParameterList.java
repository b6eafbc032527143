/*
 * A named ArrayList of Parameter that adds no members.
 */
package BelteMex;

import java.util.ArrayList;

final class ParameterList extends ArrayList<Parameter> {
}
