package BelteMex;

/** A row of a #TEMP table, as a procedure reads it. */
public interface TableRow extends ResultRow {
}
