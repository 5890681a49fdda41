/*
 * Callback given an appearance context and a dictionary; it may throw any exception.
 */
package app.codec;

interface ShapeVisitor {

    void visit(AppearanceContext context, StringDictionary2 dictionary) 
        throws Exception;
}
