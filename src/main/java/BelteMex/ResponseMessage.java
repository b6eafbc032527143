/*
 * Decodes a response from an ASN.1 reader. Inside an outer tag chosen by the caller come a version
 * integer, a [0] header, [1] body octets, the metadata, and then a sequence of entries read until
 * the reader has no more.
 */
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
     * @param reader
     * @param separator
     */
    public void readFrom(Asn1Reader reader,int separator)
    { 
		// The caller supplies the outer tag, and the last exitTag closes it, so enter and exit
		// must stay paired.
		reader.enterTag(separator);		
		//Common Header 
		version = reader.readInt();
		reader.enterTag(0xa0);
		header.readFrom(reader);	
		reader.exitTag();
		reader.enterTag(0xa1);
		body = reader.readOctets();
		reader.exitTag(); 
		
		//Common Meta
		metadata.readFrom(reader);    
		// Entries are read only inside this sequence, after the metadata.
		reader.enterSequence();		
		
		//Common Data 
		while (reader.hasMore())
		{
			ResponseEntry entry = new ResponseEntry();
			entry.readFrom(reader);
			// entries is appended to and never cleared, so calling readFrom twice collects the
			// entries of both reads.
			entries.add(entry);
		}		
		reader.exitSequence();
		
		reader.exitTag();//for separator								
    }  
}
