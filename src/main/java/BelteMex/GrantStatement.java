package BelteMex;

/** Kept as its text. */
public class GrantStatement extends SqlStatement {

	GrantStatement(SqlTokenizer tokenizer) {
		super(null);
		tokenizer.skipToEnd();
	}
}
