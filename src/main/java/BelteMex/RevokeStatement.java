package BelteMex;

/** Kept as its text. */
public class RevokeStatement extends SqlStatement {

	RevokeStatement(SqlTokenizer tokenizer) {
		super(null);
		tokenizer.skipToEnd();
	}
}
