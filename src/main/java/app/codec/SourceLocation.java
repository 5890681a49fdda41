package app.codec;

/**
 * An object representing details of the element's position in reader.
 */
public interface SourceLocation extends CharSource {

	/**
	 * A reference instance that encapsulates the case where the source location is
	 * unknown. In this case the line number and column number are -1, and the
	 * system ID is null.
	 */
	SourceLocation UNKNOWN_LOCATION = new SourceLocation() {
        // Offset is also -1, and the file and source names are null, like the line and column
        // values.
        @Override
        public final int getOffset() {
			return -1;
		}

        @Override
        public final String getFileName() {
			return null;
		}

		@Override
        public final String getSourceName() {
			return null;
		}

        @Override
        public final int getColumnNumber() {
			return -1;
		}

        @Override
        public final int getLineNumber() {
			return -1;
		}
	};
}
