/*
 * Wraps an EncodedKey built either from a distinguished name and a number or from raw structure
 * bytes, and gives the wrapper value semantics. Both public constructors pass through the private
 * three-argument one, which fills the unused arguments with null. Equality, hashing and cloning
 * all defer to or reuse the wrapped key.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Cloneable wrapper around an encoded key.
 */
public final class EncodedKey2 implements Cloneable{
	
	private EncodedKey key;
	
	@Override
	public final Object clone(){
		// The clone shares the same EncodedKey object rather than building a new one.
		return new EncodedKey2(this.key);
	}
	
	private EncodedKey2(EncodedKey key){
		this.key = key;
	}
	
	@Override
	public final boolean equals(Object thatObj){
		// A null argument fails the instanceof test, so it compares unequal.
		if(!(thatObj instanceof EncodedKey2)){
			return false;
		}else{
			EncodedKey2 that =(EncodedKey2)thatObj;
			if(!this.key.equals(that.key)){
				return false;
			}
			return true;
		}
	}
	
	@Override
	public final int hashCode(){
		// Build up the hash code for this object
		return this.key.hashCode();
	}
	
	/**
	 * Initializes a new instance of this class.
	 */
	public EncodedKey2(final byte[] structure){
		this(null, null, structure);
	}
	
	/**
	 * Initializes a new instance of this class.
	 */
	public EncodedKey2(final DistinguishedName replacement, final BigInteger value){
		this(replacement, value, null);
	}
	
	/**
	 * Initializes a new instance of this class.
	 */
	private EncodedKey2(final DistinguishedName replacement, final BigInteger value, final byte[] structure){
		this(new EncodedKey(replacement, value, structure));
	}
	
}
