/*
 * A row consumer that takes rows one at a time: consume leads to read, which by default leads to
 * handleRow with the parse context. A list of rows handed over at once is refused.
 */
package BelteMex;

import java.util.ArrayList;

/** Handles each row a reader reads. */
public interface RowHandler extends RowConsumer {

	void handleRow(ParseContext context) throws CatalogException;

	default void read(ParseContext context) throws CatalogException {
		handleRow(context);
	}

	@Override
	default void consume(ParseContext row) throws CatalogException {
		read(row);
	}

	@Override
	default void consumeAll(ArrayList<DataRow> data) throws CatalogException {
		// Always throws, so rows must be passed through consume one by one.
		throw new CatalogException("Rows are handled one at a time.");
	}
}
