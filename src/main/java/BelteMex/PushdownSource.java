package BelteMex;

/** The statement a query builder works on, with the columns of its table. */
public interface PushdownSource {

	Query getQuery();

	TableColumns getColumns();
}
