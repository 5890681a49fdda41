package app.codec;

public final class ContentRegistration extends TypeDescriptorBase {
  /**
 * Returns the class of the values handled by this registration.
 */
@Override
public final Class getValueClass() {
    return TimeSpan.class;
  }

/**
 * Returns the type code of this registration.
 */
@Override
public final int getTypeCode() {
    // Same value class as DecoderRegistration, but a different type code.
    return CodeTable.code54;
  }
}
