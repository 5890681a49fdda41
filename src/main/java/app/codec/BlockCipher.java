package app.codec;

/**
 * Block cipher contract: init sets the direction and parameters before processBlock maps input at
 * inOffset to output at outOffset.
 */
public interface BlockCipher {
  String getAlgorithmName();

  int getBlockSize();

  void init(boolean forEncryption, Marker params) throws IllegalArgumentException;

  int processBlock(byte[] input, int inOffset, byte[] output, int outOffset) throws ParseFailureException, IllegalStateException;

  void reset();
}
