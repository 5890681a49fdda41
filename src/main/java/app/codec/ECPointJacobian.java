/*
 * Implements addition, doubling and negation for curve points held as Jacobian coordinates (X, Y,
 * Z) over a 256-bit prime field, where affine x is X/Z² and affine y is Y/Z³. The coordinates are
 * FieldElement3 values whose 8-int limb arrays are passed through PrimeField256 routines. add
 * falls back to twice for equal points. Both return the curve's infinity point in degenerate
 * cases. Every result keeps the compression flag of the receiver.
 */
package app.codec;

/**
 * A point in Jacobian coordinates on a curve over a 256-bit field.
 */
public final class ECPointJacobian extends CurvePointBase.ECPointBase {

	/**
	 * Builds the point at infinity, with both coordinates null.
	 */
	public ECPointJacobian( ECCurve curve ) {
		this( curve, null, null, false);
	}

  public ECPointJacobian( ECCurve curve, FieldElement x, FieldElement y, boolean withCompression){
    super(curve, x, y);

    // Coordinates must be both present or both absent, so a half-set point is rejected.
    if (( x == null ) != ( y == null ))
      throw new IllegalArgumentException("Exactly one of the field elements is null");

    this.compressed = withCompression;
  }
  /**
   * Used by the arithmetic to carry the Z array of a computed result.
   */
  private ECPointJacobian( ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression){
    super(curve, x, y, zs);

    this.compressed = withCompression;
  }

	@Override
	public final CurvePointBase add(CurvePointBase b){
		  if (this.isInfinity()){
		      return b;
		  }
		  if (b.isInfinity()){
		      return this;
		  }
		  // Only reference equality is tested here. An equal but distinct point reaches the zero
		  // check on H and t3 below and is doubled there.
		  if (this == b){
		      return twice();
		  }
		
		  final ECCurve curve = this.getCurve();
		
		  // The casts require both points to hold FieldElement3 coordinates.
		  final FieldElement3 X1 = (FieldElement3)this.x, Y1 = (FieldElement3)this.y;
		  final FieldElement3 X2 = (FieldElement3)b.getRawXCoord(), Y2 = (FieldElement3)b.getRawYCoord();
		
		  final FieldElement3 Z1 = (FieldElement3)this.zs[0];
		  final FieldElement3 Z2 = (FieldElement3)b.getZCoord(0);
		
		  // t2 has 16 ints because it later holds the double-width product from multiplyWide,
		  // which is reduced only once at the end.
		  final int[] t2 = new int[16];
		  final int[] t3 = new int[8];
		  final int[] t4 = new int[8];
		  final int[] t5 = new int[8];
		
		  final boolean Z1IsOne = Z1.isOne();
		  final int[] X1Z1Squared, Y2Z1Cubed;
		  // With Z1 equal to one the scaling is the identity, so the other point's raw limbs are
		  // used directly. X1Z1Squared receives X2·Z1² and Y2Z1Cubed receives Y2·Z1³.
		  if (Z1IsOne){
		      X1Z1Squared = X2.limbs; Y2Z1Cubed = Y2.limbs;
		  }else{
		      PrimeField256.square(Z1.limbs, t4); PrimeField256.multiply(t4, X2.limbs, t3);
		      PrimeField256.multiply(t4, Z1.limbs, t4); PrimeField256.multiply(t4, Y2.limbs, t4);
		      X1Z1Squared = t3; Y2Z1Cubed = t4;
		  }
		
		  final boolean Z2IsOne = Z2.isOne();
		  final int[] X2Z2Squared, Y1Z2Cubed;
		  // In the symmetric step, X2Z2Squared receives X1·Z2² and Y1Z2Cubed receives Y1·Z2³, so
		  // both points share one scale before they are compared.
		  if (Z2IsOne){
		      X2Z2Squared = X1.limbs; Y1Z2Cubed = Y1.limbs;
		  }else{
		      PrimeField256.square(Z2.limbs, t5); PrimeField256.multiply(t5, X1.limbs, t2);
		      PrimeField256.multiply(t5, Z2.limbs, t5); PrimeField256.multiply(t5, Y1.limbs, t5);
		      X2Z2Squared = t2; Y1Z2Cubed = t5;
		  }
		  final int[] H = new int[8]; PrimeField256.subtract(X2Z2Squared, X1Z1Squared, H);
		  // t3 holds the difference of the scaled y coordinates
		  PrimeField256.subtract(Y1Z2Cubed, Y2Z1Cubed, t3);
		
		  // Equal scaled x values mean the same affine x. If the y difference is also zero the
		  // points are equal and are doubled; otherwise they are inverses and sum to infinity.
		  if (BigIntUtil.isZero(H)){
		      if (BigIntUtil.isZero(t3)){
		          return twice();
		      }
		
		    return curve.getInfinity();
		  }
		  PrimeField256.square(H, t4);
		  final int[] t6 = new int[8]; PrimeField256.multiply(t4, H, t6);
		  // This reads X2Z2Squared, which may alias t2, so it must run before multiplyWide
		  // overwrites t2 on the next line.
		  PrimeField256.multiply(t4, X2Z2Squared, t4);
		  PrimeField256.negate(t6, t6);
		  // t2 now holds Y1Z2Cubed times −H³ at double width. addWithCarryInto folds t4 into t6,
		  // and addWord reduces the carry word.
		  BigIntUtil.multiplyWide(Y1Z2Cubed, t6, t2); PrimeField256.addWord(BigIntUtil.addWithCarryInto(t4, t4, t6), t6);
		
		  // X3 reuses t5, which is free only because Y1Z2Cubed, possibly t5, was already read into
		  // t2.
		  FieldElement3 X3 = new FieldElement3( t5 ); 
		  PrimeField256.square(t3, X3.limbs); 
		  PrimeField256.subtract( X3.limbs, t6, X3.limbs );
		
		  FieldElement3 Y3 = new FieldElement3( t6 );
		  PrimeField256.subtract( t4, X3.limbs, Y3.limbs ); 
		  // The product of (t4 − X3) and the y difference in t3 is accumulated into the wide t2,
		  // so Y3 needs only one reduction.
		  PrimeField256.multiplyAddToWide( Y3.limbs, t3, t2 ); 
		  PrimeField256.reduceWide(t2, Y3.limbs);
		
		  // Z3 is H·Z1·Z2, and each multiplication whose factor is one is skipped.
		  FieldElement3 Z3 = new FieldElement3( H );
		  if (!Z1IsOne){
		      PrimeField256.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
		  }
		  if (!Z2IsOne){
		      PrimeField256.multiply(Z3.limbs, Z2.limbs, Z3.limbs);
		  }
		  FieldElement[] Z3s = new FieldElement[]{ Z3 };
		
		  return new ECPointJacobian( curve, X3, Y3, Z3s, this.compressed);
	}
	
	@Override
	public final CurvePointBase negate(){
		  if (this.isInfinity()){
		      return this;
		  }
		  // Negation only flips Y; X and the Z array are passed on unchanged.
		  return new ECPointJacobian(this.curve, this.x, this.y.negate(), this.zs, this.compressed);
	}
	
	@Override
	public final CurvePointBase twice(){
		  if (this.isInfinity()){
		      return this;
		  }
		  
		  final ECCurve curve = this.getCurve();
		
		  final FieldElement3 T1 = (FieldElement3)this.y;
		  // A zero Y means a vertical tangent, so doubling gives infinity.
		  if (T1.isZero()){
		      return curve.getInfinity();
		  }
		
		  final FieldElement3 X1 = (FieldElement3)this.x;
		  final FieldElement3 Z1 = (FieldElement3)this.zs[0];
		
		  final int[] t1 = new int[8];
		  final int[] t2 = new int[8];
		
		  final int[] t3 = new int[8];
		  PrimeField256.square(T1.limbs, t3);
		
		  final int[] t4 = new int[8];
		  PrimeField256.square(t3, t4);
		
		  final boolean Z1IsOne = Z1.isOne();
		  // When Z1 is one, Z1.limbs already equals Z1²; it is only read and never written.
		  int[] Z1Squared = Z1.limbs;
		  if (!Z1IsOne){
		      PrimeField256.square( Z1Squared, t2 ); Z1Squared = t2;
		  }
		  // t1 keeps X−Z² before t5, which aliases t2 and so possibly Z1Squared, is overwritten on
		  // the next line.
		  PrimeField256.subtract(X1.limbs, Z1Squared, t1);
		
		  final int[] t5 = t2;
		  // t5 becomes (X+Z²)(X−Z²) = X²−Z⁴, and addWithCarryInto with addWord then scales it into
		  // the slope term M.
		  PrimeField256.add( X1.limbs, Z1Squared, t5); PrimeField256.multiply(t5, t1, t5); PrimeField256.addWord(BigIntUtil.addWithCarryInto(t5, t5, t5), t5);
		
		  final int[] t6 = t1;
		  // t3 becomes X·Y² shifted left two bits, which is 4XY², and addWord folds the
		  // shifted-out bits back in.
		  PrimeField256.multiply(t3, X1.limbs, t3); PrimeField256.addWord(BigNatMath.shiftLeftByTwo(8, t3, 0), t3);
		
		  // t6 reuses t1 after its last read and receives Y⁴ shifted left three bits, which is
		  // 8Y⁴.
		  PrimeField256.addWord(BigNatMath.shiftLeftByThree(8, t4, 0, t6), t6);
		
		  // X3 overwrites t4 (Y⁴), which is safe only because 8Y⁴ already sits in t6. X3 is M²
		  // minus twice 4XY².
		  FieldElement3 X3 = new FieldElement3( t4 );
		  PrimeField256.square(t5, X3.limbs);
		  PrimeField256.subtract( X3.limbs, t3, X3.limbs );
		  PrimeField256.subtract( X3.limbs, t3, X3.limbs );
		
		  // Y3 is (4XY² − X3)·M − 8Y⁴, computed in place over t3.
		  FieldElement3 Y3 = new FieldElement3( t3 );
		  PrimeField256.subtract( t3, X3.limbs, Y3.limbs );
		  PrimeField256.multiply( Y3.limbs, t5, Y3.limbs );
		  PrimeField256.subtract( Y3.limbs, t6, Y3.limbs );
		
		  // Z3 is 2·Y·Z, written into t5 only after its last use as M.
		  FieldElement3 Z3 = new FieldElement3( t5 );
		  PrimeField256.twice(T1.limbs, Z3.limbs);
		  if (!Z1IsOne){
		      PrimeField256.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
		  }
		
		  return new ECPointJacobian( curve, X3, Y3, new FieldElement[]{ Z3 }, this.compressed );
	}
}
