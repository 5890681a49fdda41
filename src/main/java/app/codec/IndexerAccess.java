/*
 * Builds the invocation node for an indexer call by asking InvocationResolver for a matching
 * indexer on the instance's type. create returns an empty node when the instance is nullable, or
 * when no indexer is found and the context is ready. It throws when no indexer is found while the
 * context is not ready.
 */
package app.codec;

/**
 * Represents a call to an indexed property or array.
 */
final class IndexerAccess extends InvocationNode {
  //#region Constructors

  private IndexerAccess (ReflectiveBinding instance, Invocation binding, ReflectiveBinding [] parameters) {

    super (instance, binding,  parameters);
  }

  private IndexerAccess () {
  }

  //#endregion Constructors

  //#region Methods

  static IndexerAccess create(ReflectiveBinding instance, ReflectiveBinding [] parameters, ResolverContext context) {

    // A nullable instance skips resolution entirely and yields a node with no binding.
    if (instance.isNullable ())
      return new IndexerAccess ();


    Invocation call = InvocationResolver.findIndexer(instance, parameters, context);

    if (call != null)
      return new IndexerAccess (instance, call, parameters);

    if (!context.isReady ())
      throw new InvalidStateException (StringUtils4.format ("Can not resolve an indexer on type '{0}'.", instance.getType ()));


    return new IndexerAccess ();
  }

  //#endregion Methods



  @Override
  final int getKind () {

    return 15;
  }
}
