/*
 * A ChoiceMessage whose decode passes the DerReader straight to the inherited read.
 */
package BelteMex;

class StateInfo extends ChoiceMessage {

	public void decode(DerReader in) {
		read(in);
	}
}
