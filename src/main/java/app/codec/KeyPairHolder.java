package app.codec;

public final class KeyPairHolder {
  private StyledNode privateKey;
  private Rectangle publicKey;

  KeyPairHolder(StyledNode node, Rectangle box) throws Exception {
    this.privateKey = node;
    // The stored rectangle is the union of box and the evaluated bounds of node. node must be a
    // ShapeNode or the cast throws.
    this.publicKey = Rectangle.union(box, new ContextVisitor().evaluate((ShapeNode)node));
  }

  public final StyledNode getPrivateKey() {
    return this.privateKey;
  }

  public final Rectangle getPublicKey() {
    return this.publicKey;
  }
}
