package RalteZo;

class KeyedBlockCipher extends BlockCipherBase 
{

    private int[] tables = new int[120];
    private int blockSize = 16;
    private int rounds = 10;

    KeyedBlockCipher(byte key[], byte initialCV[], int offset, int len, int sourceBlockSize, int forward)
    {
    	super(initialCV, sourceBlockSize, sourceBlockSize, offset, len, forward);
    	blockSize = sourceBlockSize;
      // expandKey fills the 120-int tables and returns the round count used for every block. The second
      // array is discarded.
      rounds = CipherCore.expandKey(key, sourceBlockSize, tables, new int[120]);
      // The key and IV count as set from construction on.
      keySet = true;
      ivSet = true;
    }
    
    @Override
    protected void processBlock() throws Exception
    {
    	CipherCore.cryptBlock(buffer, tables, rounds, blockSize);
    } 
    
}
