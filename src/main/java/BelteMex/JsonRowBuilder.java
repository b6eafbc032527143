package BelteMex;

public class JsonRowBuilder extends RowReader {

	public JsonRowBuilder(ParseContext context) {
		super(context);
	}
}
