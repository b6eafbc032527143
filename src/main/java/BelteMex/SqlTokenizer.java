package BelteMex;

/** The token cursor that statement parsers read from; SqlParser implements it. */
interface SqlTokenizer {

	SqlToken current();

	/** Moves past the current token and returns it. */
	SqlToken next();

	void expect(String word) throws Exception;

	int getPosition();

	void setPosition(int position);

	/** Moves to the end of the statement, for statements that keep only their text. */
	void skipToEnd();
}
