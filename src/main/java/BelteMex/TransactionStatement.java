package BelteMex;

/** LOCK, UNLOCK, BEGIN, START, COMMIT, ROLLBACK, END: kept as its text. */
public class TransactionStatement extends SqlStatement {

	TransactionStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) {
		super(null);
		tokenizer.skipToEnd();
	}
}
