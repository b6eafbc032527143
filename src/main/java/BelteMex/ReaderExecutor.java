package BelteMex;

/** Emits each row read, after its row reader has transformed it. */
public class ReaderExecutor implements OperationExecutor {

	private final RowReader reader;

	public ReaderExecutor(RowReader reader) {
		this.reader = reader;
	}

	@Override
	public void handleRow(ParseContext context) throws CatalogException {
		reader.transform(context.getCurrentRow());
		context.emitRow();
	}
}
