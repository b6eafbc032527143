package BelteMex;

import java.util.Collection;

/** A row read from a response: its values by path or column name, in the order they came. */
public interface DataRow extends ResultRow, PropertyBag {

	Collection<String> getPaths();
}
