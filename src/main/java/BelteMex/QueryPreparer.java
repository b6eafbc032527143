package BelteMex;

/** Readies a query before it is sent. */
public interface QueryPreparer {

	void prepare(ParsedQuery query) throws CatalogException;
}
