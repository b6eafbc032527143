package BelteMex;

import java.util.Vector;

class ResponseMessage
{ 
	//Common Header
	public int version = 3;	
	public OriginatorIdentifierOrKey header = new OriginatorIdentifierOrKey();
	public byte[] body = null;
	
	//Common Meta
	public RecordMetadata metadata = new RecordMetadata();
	
	//Common Data
    public Vector<ResponseEntry> entries = new Vector<ResponseEntry>(); 
	  
    /** 
     * readFrom
     * @param messageIN
     * @param separator
     */
    public void readFrom(Asn1Reader messageIN,int separator)
    { 
		// The fields must be read in encoding order: the separator tag, the version, the header in
		// [0] (0xa0), the body octets in [1] (0xa1), the metadata, then a sequence of entries.
		messageIN.enterTag(separator);		
		//Common Header 
		version = messageIN.readInt();
		messageIN.enterTag(0xa0);
		header.readFrom(messageIN);	
		messageIN.exitTag();
		messageIN.enterTag(0xa1);
		body = messageIN.readOctets();
		messageIN.exitTag(); 
		
		//Common Meta
		metadata.readFrom(messageIN);    
		messageIN.enterSequence();		
		
		//Common Data 
		while (messageIN.hasMore())
		{
			ResponseEntry entry = new ResponseEntry();
			entry.readFrom(messageIN);
			entries.add(entry);
		}		
		messageIN.exitSequence();
		
		messageIN.exitTag();//for separator								
    }  
}
