package BelteMex;

/** Peeks the tag of a CHOICE; DerReader implements it. */
interface MessageInput {
	int readTag();
}
