package app.codec;

/**
 * Pairs a StyledNode with a Bounds computed once at construction. The Bounds is the union of the
 * given box and the result of ContextVisitor.evaluate for the node, which must be a ShapeNode or
 * the cast throws.
 */
public final class KeyPairHolder {
  private StyledNode privateKey;
  private Bounds publicKey;

  KeyPairHolder(StyledNode node, Bounds box) throws Exception {
    this.privateKey = node;
    this.publicKey = Bounds.union(box, new ContextVisitor().evaluate((ShapeNode)node));
  }

  public final StyledNode getPrivateKey() {
    return this.privateKey;
  }

  public final Bounds getPublicKey() {
    return this.publicKey;
  }
}
