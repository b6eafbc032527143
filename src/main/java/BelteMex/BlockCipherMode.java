package BelteMex;

class BlockCipherMode extends BlockModeCipher{

	private int subkeys[]; 

	/**
	 * The key is expanded once into a 32-word schedule, starting at key offset 0. Every block then
	 * uses that schedule.
	 */
	BlockCipherMode(byte key[], byte iv[], int offset,int opcode,int max) {
		
		super(iv,8,8,offset,opcode,max);
		
		subkeys  = new int[32]; 
		BlockCipherCore.expandKey(key,0,subkeys);
		slidingKey = true;
		chained=true;
	}

	@Override
	protected void processBlock() throws Exception{
				 
		BlockCipherCore.cryptBlock(block,subkeys);
		
	}
	 
}
