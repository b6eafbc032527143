/*
 * Connects a block cipher core to the block-mode base class, using an 8-byte IV and block. The key
 * is expanded once into 32 subkeys, which every block then uses.
 */
package BelteMex;

class BlockCipherMode extends BlockModeCipher{

	private int subkeys[]; 

	BlockCipherMode(byte key[], byte iv[], int mode,int padding,int wordBits) {
		
		super(iv,8,8,mode,padding,wordBits);
		
		subkeys  = new int[32]; 
		// Expansion runs once, here in the constructor, so a new key needs a new instance.
		BlockCipherCore.expandKey(key,0,subkeys);
		slidingKey = true;
		chained=true;
	}

	@Override
	protected void processBlock() throws Exception{
				 
		// Encrypts or decrypts the base class's current block buffer with the subkeys expanded in
		// the constructor.
		BlockCipherCore.cryptBlock(block,subkeys);
		
	}
	 
}
