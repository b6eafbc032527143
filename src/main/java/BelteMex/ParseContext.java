package BelteMex;

/** Where a reader puts the rows it reads: the row being read, the emitted rows and the session state. */
public interface ParseContext {

	ResultRow getHeaderRow();

	DataRow getCurrentRow();

	/** The state the reader is given, such as the page to read ("rows@next"). */
	PropertyBag getInput();

	/** The row being emitted. */
	PropertyBag getOutput();

	/** Adds the current row to the rows read and starts a new one. */
	void emitRow() throws CatalogException;

	<T> T get(String key);
}
