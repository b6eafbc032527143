package BelteMex;

/** The AMQP error (descriptor 0x1d): condition (symbol), description (string), info (map). */
class PackageHeader extends FieldContainer {
	PackageHeader() {
		setHeader(unsignedLongElement(0x1dL));
		setTag(AmqpCodec.LIST8);
	}

	static PackageHeader fromPackage(FieldContainer e) {
		if (isNull(e))
			return null;
		PackageHeader error = new PackageHeader();
		error.readFrom(e);
		return error;
	}
}
