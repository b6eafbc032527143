package BelteMex;

/** A MySQL executable comment; value is the text between its marks, starting with "!". */
public class CommentStatement extends SqlStatement {

	final String value;

	CommentStatement(String value) {
		super(null);
		this.value = value;
	}
}
