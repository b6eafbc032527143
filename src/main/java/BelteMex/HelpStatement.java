/*
 * Parses HELP followed by one token and keeps that token's text as the topic.
 */
package BelteMex;

public class HelpStatement extends SqlStatement {

	final String topic;

	HelpStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		tokenizer.expect("HELP");
		topic = tokenizer.next().value;
	}
}
