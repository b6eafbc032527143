package BelteMex;

/** The supplier data tables whose field definitions DataFieldReader reads in their own way. */
enum SourceType {
	VENDORS, SUPPLIERS, UNKNOWN
}
