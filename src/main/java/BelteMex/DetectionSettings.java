package BelteMex;

/** What type detection goes by: the preferred date formats and the culture. */
public class DetectionSettings {

	public String dateFormats;
	public String culture;
}
