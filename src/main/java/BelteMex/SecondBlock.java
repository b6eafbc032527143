package BelteMex;

/** The AMQP target of a link (descriptor 0x29), with its fields left at their defaults. */
class SecondBlock extends FieldContainer {
	SecondBlock() {
		setHeader(unsignedLongElement(0x29L));
		setTag(AmqpCodec.LIST8);
	}
}
