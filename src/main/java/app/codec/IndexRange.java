package app.codec;

/**
 * A range given by a start and an end index.
 */
public final class IndexRange {

/**
 * Both indices start at 0; the fields are package-private and set directly.
 */
public IndexRange() {
  }

/**
 * The start index.
 */
int start = 0;

/**
 * The end index.
 */
int end = 0;

}
