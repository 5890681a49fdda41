/*
 * One node class with three forms, chosen by constructor: a method call with optional arguments on
 * a base node, a value taken from a ValueSupplier, or a null constant. The private constructor
 * records which form holds. Each method checks the null flag first, then whether a method is set,
 * and otherwise falls back to the supplier. evaluate computes the value, while getKey and
 * getResult ask the invocation's type or the supplier instead.
 */
package app.codec;

/**
 * Expression node whose value comes from a method call on a base node, from a constant provider,
 * or is null.
 */
abstract class InvocationNode extends ReflectiveBinding {
  
  protected InvocationNode(ReflectiveBinding sequence, Invocation invocation, ReflectiveBinding[] parameters) {
    // The node's static type comes from the type descriptor of the invocation.
    this(invocation.getType().getType(), sequence, invocation, parameters, null, false);
  }
  
  protected InvocationNode(ValueSupplier provider) {
    // Base, method and arguments stay null, so evaluate goes straight to the supplier.
    this(provider.getType(), null, null, null, provider, false);
  }
  
  protected InvocationNode() {
    // Typed as Object and flagged null. This is the only form for which isFixed and isNullable
    // answer true.
    this(Object.class, null, null, null, null, true);
  }
  
  /**
   * Exactly one form holds: a method call on base, a constant provider, or the null node with
   * neither, typed as Object.
   */
  private InvocationNode(Class<?> type, ReflectiveBinding sequence, Invocation invocation, ReflectiveBinding[] parameters, ValueSupplier provider, boolean isNullValue) {
    super(type);
    this.base = sequence;
    this.method = invocation;
    this.args = parameters;
    this.constant = provider;
    this.isNull = isNullValue;
  }
  
  private KeyedValue resolveTarget() {
    // Gives the invocation's type when a method is set, and the supplier otherwise, so getKey and
    // getResult share one path. For the null node it returns null.
    if (this.method != null)
      return this.method.getType();
    return this.constant;
  }
  
  @Override
  final boolean isNullValue() {
    return this.isNull;
  }
  
  @Override
  public final Object evaluate() throws Exception {
    if (this.isNull)
      return null;
    // With arguments the call goes through OperatorNames. Without them, the method receives base's
    // value, or null when there is no base.
    if (this.method != null) {
      if (this.args != null)
        return OperatorNames.invoke(this.method, this.base, this.args);
      return this.method.invoke((this.base != null) ? this.base.evaluate() : null);
    }
    return this.constant.evaluate();
  }

  
  @Override
  public final Object getKey() {
    // resolveTarget returns null for the null node, so this check must come first.
    if (this.isNull)
      return null;
    return resolveTarget().getKey();
  }

  
  @Override
  public final Object getResult() {
    if (this.isNull)
      return null;
    return resolveTarget().getResult();
  }

  
  @Override
  final boolean isFixed() {
    return this.isNull;
  }

  
  @Override
  final Object getSuperValue() {
    if (this.isNull)
      return null;
    // The call and supplier forms defer to ReflectiveBinding.
    return super.getSuperValue();
  }

  
  @Override
  final boolean isNullable() {
    return this.isNull;
  }

  
  /**
   * The fields are set only by the private constructor and never reassigned, though they are not
   * final.
   */
  private ReflectiveBinding base;
  
  private Invocation method;
  
  private ReflectiveBinding[] args;
  
  private ValueSupplier constant;
  
  private boolean isNull;
}
