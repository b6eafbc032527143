package BelteMex;

/** The class ProviderRegistry registers for calls of stored procedures. */
public class ProviderOperationCaller {
}
