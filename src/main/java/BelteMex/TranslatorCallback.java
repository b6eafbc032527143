/*
 * A callback that maps one SQL string to another through translate.
 */
package BelteMex;

public interface TranslatorCallback {
	String translate(String sql);
}
