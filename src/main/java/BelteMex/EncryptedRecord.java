/*
 * Holds a record's metadata and three octet strings. They are read from and written to one ASN.1
 * SEQUENCE in the same order: metadata, metadataKey, key, buf.
 */
package BelteMex;

class EncryptedRecord
{ 
	public RecordMetadata   metadata;
	public byte metadataKey[];
	public byte key[];
	public byte buf[];
	
	
	public EncryptedRecord(){
		// Starts with empty arrays and fresh metadata, so writeTo works before any readFrom.
		metadataKey=Constants.EMPTY_BYTES;
		key=Constants.EMPTY_BYTES;
		buf=Constants.EMPTY_BYTES;
		metadata=new RecordMetadata();	
	}
	public void readFrom(Asn1Reader in)
	{
		in.enterSequence();	
		
		metadata.readFrom(in);
		
		metadataKey = in.readOctets();
		key = in.readOctets();
		buf  = in.readOctets();
	
		in.exitSequence();
		
	}
	
	public void writeTo(Asn1Writer out)
	{
		out.startSequence();
		
		metadata.writeTo(out);
		
		out.writeOctets(metadataKey);
		out.writeOctets(key);
		out.writeOctets(buf);
		
		out.endSequence();
	}
}
