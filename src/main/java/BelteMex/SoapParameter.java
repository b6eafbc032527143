/*
 * ComponentSetting for SoapComponent.addParameter; both constructors only forward their arguments.
 */
package BelteMex;

public class SoapParameter extends ComponentSetting {

	public SoapParameter(String text) {
		super(text);
	}

	public SoapParameter(int kind, String text, String second, String third) {
		super(kind, text, second, third);
	}
}
