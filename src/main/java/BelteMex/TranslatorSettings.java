/*
 * An empty marker interface for translator settings that declares no methods.
 */
package BelteMex;

public interface TranslatorSettings {
}
