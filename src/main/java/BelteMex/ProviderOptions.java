/*
 * An OptionMap subtype for the provider's options, with no members added.
 */
package BelteMex;

public class ProviderOptions extends OptionMap {
}
