package BelteMex;

/** The provider option extension class ProviderRegistry registers; it adds no options of its own. */
public class ProviderOptionsExtension {
}
