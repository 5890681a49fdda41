package app.codec;

/**
 * A source that holds resources while a document is read from it and lets them go afterwards.
 */
interface ResettableSource {
    /**
     * Lets go of what the source holds once reading is done.
     */
    void release() throws Exception;
}
