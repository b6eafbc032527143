package BelteMex;

/** Options of a query builder; none are defined yet. */
public interface PushdownOptions {
}
