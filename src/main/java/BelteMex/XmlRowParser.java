/*
 * Row reader built on a parse context, adding nothing of its own.
 */
package BelteMex;

public class XmlRowParser extends RowReader {

	public XmlRowParser(ParseContext context) {
		super(context);
	}
}
