/*
 * A ComponentSetting made from text alone or from a kind and three strings; both constructors only
 * pass their arguments on.
 */
package BelteMex;

public class ReportEntry extends ComponentSetting {

	public ReportEntry(String text) {
		super(text);
	}

	public ReportEntry(int kind, String text, String second, String third) {
		super(kind, text, second, third);
	}
}
