package BelteMex;

/** An AMQP delivery state: accepted (descriptor 0x24) until readFrom takes over a received one. */
class CoreOptions extends FieldContainer {
	CoreOptions() {
		setHeader(unsignedLongElement(0x24L));
		setTag(AmqpCodec.LIST8);
	}
}
