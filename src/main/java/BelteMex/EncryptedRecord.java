package BelteMex;

class EncryptedRecord
{ 
	public RecordMetadata   metadata;
	public byte metadataKey[];
	public byte key[];
	public byte buf[];
	
	
	/**
	 * Arrays start empty rather than null, so writeTo works on a fresh instance.
	 */
	public EncryptedRecord(){
		metadataKey=Constants.EMPTY_BYTES;
		key=Constants.EMPTY_BYTES;
		buf=Constants.EMPTY_BYTES;
		metadata=new RecordMetadata();	
	}
	public void readFrom(Asn1Reader messageIN)
	{
		messageIN.enterSequence();	
		
		metadata.readFrom(messageIN);
		
		metadataKey = messageIN.readOctets();
		key = messageIN.readOctets();
		buf  = messageIN.readOctets();
	
		messageIN.exitSequence();
		
	}
	
	/**
	 * The write order must match readFrom: the metadata, then metadataKey, key and buf inside one
	 * sequence.
	 */
	public void writeTo(Asn1Writer messageOUT)
	{
		messageOUT.startSequence();
		
		metadata.writeTo(messageOUT);
		
		messageOUT.writeOctets(metadataKey);
		messageOUT.writeOctets(key);
		messageOUT.writeOctets(buf);
		
		messageOUT.endSequence();
	}
}
