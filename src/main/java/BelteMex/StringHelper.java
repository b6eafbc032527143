package BelteMex;

/** Static string helpers; StringUtil, TextUtil, Strings and XmlText are its other names. */
public class StringHelper {
}
