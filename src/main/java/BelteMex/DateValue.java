/*
 * fromField gives null when isNull reports the field as null; otherwise it gives a new DateValue
 * read from the container.
 */
package BelteMex;

class DateValue extends PackageHeader {
	static DateValue fromField(FieldContainer e) {
		if (isNull(e))
			return null;
		DateValue error = new DateValue();
		error.readFrom(e);
		return error;
	}
}
