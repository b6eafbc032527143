package BelteMex;

/** A plain AMQP value (see FieldContainer); KeyValueRecord extends it. */
class TaggedElement extends FieldContainer {
}
