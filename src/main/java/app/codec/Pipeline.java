package app.codec;

/**
 * Lifecycle with start and finish hooks; this interface enforces no call order.
 */
interface Pipeline {
  void finish();

  void start();
}
