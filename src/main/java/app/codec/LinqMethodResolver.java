/*
 * Turns a call of a named sequence method on a bound value into a ValueSupplier. createElement
 * requires the target's type to be Iterable, then picks a factory by argument count and by
 * comparing the method name with constants built once through NameFactory.create. Every other
 * TreeTransformer method returns null, so this resolver only supplies method-call elements. The
 * constructor is private, so it is used through the single INSTANCE.
 */
package app.codec;

final class LinqMethodResolver implements TreeTransformer {
  /**
   * Name constants compared against the requested method name; they are created once when the
   * class loads.
   */
  private static String all = NameFactory.create("All");
  
  private static String any = NameFactory.create("Any");
  
  private static String average = NameFactory.create("Average");
  
  private static String concat = NameFactory.create("Concat");
  
  private static String contains = NameFactory.create("Contains");
  
  private static String count = NameFactory.create("Count");
  
  private static String distinct = NameFactory.create("Distinct");
  
  private static String first = NameFactory.create("First");
  
  private static String firstOrDefault = NameFactory.create("FirstOrDefault");
  
  private static String last = NameFactory.create("Last");
  
  private static String lastOrDefault = NameFactory.create("LastOrDefault");
  
  private static String max = NameFactory.create("Max");
  
  private static String min = NameFactory.create("Min");
  
  private static String single = NameFactory.create("Single");
  
  private static String singleOrDefault = NameFactory.create("SingleOrDefault");
  
  private static String skip = NameFactory.create("Skip");
  
  private static String skipWhile = NameFactory.create("SkipWhile");
  
  private static String sum = NameFactory.create("Sum");
  
  private static String take = NameFactory.create("Take");
  
  private static String takeWhile = NameFactory.create("TakeWhile");
  
  private static String union = NameFactory.create("Union");
  
  private static String where = NameFactory.create("Where");
  
  static TreeTransformer INSTANCE = new LinqMethodResolver();
  
  private LinqMethodResolver() {}
  
  @Override
  public final ValueSupplier createElement(ValueSupplier paramValueSupplier, String paramString, ValueSupplier[] paramArrayOfValueSupplier, ResolverContext paramEvalContext) {
    // Both casts expect ReflectiveBinding values and a runtime ReflectiveBinding[] array; any
    // other runtime type throws ClassCastException here.
    ReflectiveBinding reflectiveBinding = (ReflectiveBinding)paramValueSupplier;
    ReflectiveBinding[] arrayOfReflectiveBinding = (ReflectiveBinding[])paramArrayOfValueSupplier;
    // The binding's getType() must be Iterable or a subtype of it, so a List type also passes.
    if (Iterable.class.isAssignableFrom(reflectiveBinding.getType())) {
      int i = arrayOfReflectiveBinding.length;
      if (i == 0) {
        // Count and the First, Last and Single families reuse their one-argument factories with
        // null in the argument slot.
        if (StringUtils4.equalsNullSafe(paramString, any))
          return IterableMatcher.of(reflectiveBinding); 
        if (StringUtils4.equalsNullSafe(paramString, count))
          return IterableSizeValue.create(reflectiveBinding, null); 
        // Distinct without arguments uses ofDistinctSingle, while Union with one argument uses
        // ofDistinct and Concat uses ofAll.
        if (StringUtils4.equalsNullSafe(paramString, distinct))
          return JoinedSequence.ofDistinctSingle(reflectiveBinding, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, first))
          return ElementPicker.<Object>first(reflectiveBinding, null, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, firstOrDefault))
          return ElementPicker.<Object>firstOrDefault(reflectiveBinding, null, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, last))
          return ElementPicker.<Object>last(reflectiveBinding, null, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, lastOrDefault))
          return ElementPicker.<Object>lastOrDefault(reflectiveBinding, null, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, single))
          return ElementPicker.<Object>single(reflectiveBinding, null, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, singleOrDefault))
          return ElementPicker.<Object>singleOrDefault(reflectiveBinding, null, paramEvalContext); 
      } else if (i == 1) {
        // The single argument goes unchanged as the second input to whichever factory matches.
        ReflectiveBinding item = arrayOfReflectiveBinding[0];
        // All and Any with an argument go to IterableMatcher.ofTrue and ofFalse, while Any without
        // one goes to IterableMatcher.of.
        if (StringUtils4.equalsNullSafe(paramString, all))
          return IterableMatcher.ofTrue(reflectiveBinding, item); 
        if (StringUtils4.equalsNullSafe(paramString, any))
          return IterableMatcher.ofFalse(reflectiveBinding, item); 
        if (StringUtils4.equalsNullSafe(paramString, average))
          return NumericAggregates.average(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, concat))
          return JoinedSequence.ofAll(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, contains))
          return ContainsEvaluator.create(reflectiveBinding, item); 
        if (StringUtils4.equalsNullSafe(paramString, count))
          return IterableSizeValue.create(reflectiveBinding, item); 
        if (StringUtils4.equalsNullSafe(paramString, first))
          return ElementPicker.<Object>first(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, firstOrDefault))
          return ElementPicker.<Object>firstOrDefault(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, last))
          return ElementPicker.<Object>last(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, lastOrDefault))
          return ElementPicker.<Object>lastOrDefault(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, max))
          return ExtremeValueAggregator.createMax(reflectiveBinding, item); 
        if (StringUtils4.equalsNullSafe(paramString, min))
          return ExtremeValueAggregator.createMin(reflectiveBinding, item); 
        if (StringUtils4.equalsNullSafe(paramString, single))
          return ElementPicker.<Object>single(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, singleOrDefault))
          return ElementPicker.<Object>singleOrDefault(reflectiveBinding, item, paramEvalContext); 
        // Skip, SkipWhile, Take, TakeWhile and Where all map to BoundedIterable, to createSpan,
        // createLimited, createMin, createRange and createSized respectively.
        if (StringUtils4.equalsNullSafe(paramString, skip))
          return BoundedIterable.createSpan(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, skipWhile))
          return BoundedIterable.createLimited(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, sum))
          return NumericAggregates.sum(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, take))
          return BoundedIterable.createMin(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, takeWhile))
          return BoundedIterable.createRange(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, union))
          return JoinedSequence.ofDistinct(reflectiveBinding, item, paramEvalContext); 
        if (StringUtils4.equalsNullSafe(paramString, where))
          return BoundedIterable.<Object>createSized(reflectiveBinding, item, paramEvalContext); 
        return null;
      } 
    } 
    return null;
  }
  
  @Override
  public final KeyedValue copyNode(KeyedValue paramKeyedValue) {
    // This method and the three after it return null for every input.
    return null;
  }
  
  @Override
  public final ValueSupplier withAttribute(ValueSupplier paramValueSupplier, String paramString) {
    return null;
  }
  
  @Override
  public final KeyedValue wrap(KeyedValue paramKeyedValue, ResolverContext paramEvalContext) {
    return null;
  }
  
  @Override
  public final KeyedValue append(KeyedValue paramKeyedValue, ResolverContext paramEvalContext) {
    return null;
  }
}
