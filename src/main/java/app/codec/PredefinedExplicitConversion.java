/*
 * Wraps an operand node with a target type as a conversion node: create checks
 * TypeChecks.isPossibleSubtype before building one, evaluate evaluates the target type and passes
 * that value, the target and the operand to OperatorNames.coerceValue, and getKey and getResult
 * come straight from the operand.
 */
package app.codec;

final class PredefinedExplicitConversion extends ReflectiveBinding
{
  private PredefinedExplicitConversion(ComparableNode node, ReflectiveBinding type)
  {
    super(node.getType());
    operand = node;
    targetType = type;
  }

  static PredefinedExplicitConversion create(ComparableNode node, ReflectiveBinding type)
  {
    if (!TypeChecks.isPossibleSubtype(type, node))
    {
      throw new InvalidStateException(StringUtils4.format(
        "An explicit predefined conversion from type '{0}' to type '{1}' does not exist.", type.getType(), node.getType()));
    }

    return new PredefinedExplicitConversion(node, type);
  }

  @Override
  public final Object evaluate() throws Exception
  {
    return OperatorNames.coerceValue(targetType.evaluate(), targetType, operand);
  }

  @Override
  public final Object getKey()
  {
    return operand.getKey();
  }

  @Override
  public final Object getResult()
  {
    return operand.getResult();
  }

  @Override
  final int getKind()
  {
    // getKind always throws.
    throw new UnsupportedOperationException();
  }

  private ComparableNode operand;
  private ReflectiveBinding targetType;
}
