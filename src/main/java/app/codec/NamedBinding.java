/*
 * Holds a name, a LinkAnnotation and an index fixed at construction, plus an owner that stays null
 * until setOwner is called and can be replaced later.
 */
package app.codec;

final class NamedBinding {
    private AbstractContainer owner;
    private String name;
    private LinkAnnotation type;
    private int index;

    public NamedBinding(String s, LinkAnnotation n, int i) {
        this.name = s;
        this.type = n;
        this.index = i;
    }

    public final int getIndex() {
        return this.index;
    }

    public final AbstractContainer getOwner() {
        return this.owner;
    }

    public final String getName() {
        return this.name;
    }

    public final void setOwner(AbstractContainer abstractContainer) {
        this.owner = abstractContainer;
    }

    public final LinkAnnotation getType() {
        return this.type;
    }
}
