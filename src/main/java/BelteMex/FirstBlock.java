package BelteMex;

/** The AMQP source of a link (descriptor 0x28), with its fields left at their defaults. */
class FirstBlock extends FieldContainer {
	FirstBlock() {
		setHeader(unsignedLongElement(0x28L));
		setTag(AmqpCodec.LIST8);
	}
}
