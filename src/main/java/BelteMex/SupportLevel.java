package BelteMex;

/** How much of a query the API applies. */
public enum SupportLevel {
	None, Partial, Full
}
