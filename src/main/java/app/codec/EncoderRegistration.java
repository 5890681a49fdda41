package app.codec;

public final class EncoderRegistration extends StringValueTypeBase {
  /**
 * Returns the class of the values handled by this registration.
 */
@Override
public final Class getValueClass() {
    return PdfName.class;
  }

/**
 * Returns the type code of this registration.
 */
@Override
public final int getTypeCode() {
    return CodeTable.code30;
  }

/**
 * A fixed facet value; every instance reports 10, whatever the value being handled.
 */
@Override
public final int getWhiteSpaceFacet() {
    return 10;
  }
}
