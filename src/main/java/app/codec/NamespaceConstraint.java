/*
 * Models a namespace wildcard. parseNamespaces turns a whitespace-separated list into flags for
 * ##any, ##other, ##targetNamespace and ##local, plus a list of explicit namespaces. isSubsetOf
 * compares two constraints using those flags, the list and the namespace field. Setting locked
 * makes later parseNamespaces calls leave the parsed state as it is.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class NamespaceConstraint {

    private PdfWriterBase owner;

    public NamespaceConstraint( PdfWriterBase owner ) {
        this.owner = owner;
    }

    private String namespace;

    private int processContents;

    public boolean locked;

    public int minOccurs;

    public final void setNamespace( String value ) {
        namespace = value;
    }

    public final void setProcessContents( int value ) {
        processContents = value;
    }

    public final void parseNamespaces( String namespace ) {
        // When locked, the method returns before anything is reset, so the earlier flags and list
        // stay in force.
        if( locked )return;
        namespace = namespace==null? "##any": namespace;

        // Flags and list are reset, so a second call replaces the earlier result instead of
        // merging with it.
        allowAny = allowLocal = allowOther = allowTargetNamespace = false;
        namespaces.clear();

        // A null argument is treated as ##any. For example, "##local urn:a" yields allowLocal true
        // and namespaces [urn:a].
        String[] ss = SchemaUtil.splitWhitespace(namespace);
        int nsmask = 0;
        for (int i = 0; i < ss.length; i++) {
            String s = ss[i];
            if ("##any".equals(s)) {
                nsmask |= 1 << 0;
                allowAny = true;
            } else if ("##other".equals(s)) {
                nsmask |= 1 << 1;
                allowOther = true;
            } else if ("##targetNamespace".equals(s)) {
                nsmask |= 1 << 2;
                allowTargetNamespace = true;
            } else if ("##local".equals(s)) {
                nsmask |= 1 << 3;
                allowLocal = true;
            }
            else if( SchemaUtil.isNotReservedWildcard(s) )
            {
                // A namespace already in the list is not added a second time.
                if( namespaces.contains(s) ) {

                    String a = "Multiple specification of '" + s + "' was found.";
                }
                else {
                    nsmask |= 1 << 4;
                    namespaces.add(s);
                }
            }
        }

    }
    public final String getNamespace() {
        return namespace;
    }

    public List<String> namespaces = new ArrayList<>();
    public boolean allowAny;
    public boolean allowTargetNamespace;
    public boolean allowOther;
    public boolean allowLocal;


    //校验 wildcard1 是否是wildcard2子集
    public final boolean isSubsetOf(NamespaceConstraint wildcard) {
        //规则1：
        if (wildcard.allowAny) {
            // A wildcard that allows any namespace contains every constraint.
            return true;
        }
        //规则2：
        if ((this.allowOther && wildcard.allowOther)&&
                ((this.namespace != null && this.namespace.equals(wildcard.namespace))
                        || wildcard.namespace == null || "".equals(wildcard.namespace))) {
            // Both are ##other, and either the namespaces are equal or the wildcard's namespace is
            // null or empty.
            return true;
        }

        //规则3.1
        if (this.allowAny) {
            // This constraint allows any namespace but the wildcard does not, so it cannot be a
            // subset.
            return false;
        }
        //规则3.2: wildcard is ##other
        if (wildcard.allowOther) {
            // A null wildcard.namespace is left to the local check below.
            if (this.allowTargetNamespace && wildcard.namespace != null && wildcard.namespace.equals(this.namespace)) {
                // Against ##other, this constraint fails if its target namespace equals the
                // wildcard's namespace. It also fails if it allows local names while the
                // wildcard's namespace is null or empty, or if it lists the wildcard's namespace
                // explicitly.
                return false;
            }
            if (this.allowLocal && (wildcard.namespace == null || wildcard.namespace.length() == 0)) {
                return false;
            }
            for (int i = 0; i < this.namespaces.size(); i++) {
                if (this.namespaces.get(i).equals(wildcard.namespace)) {
                    return false;
                }

            }
        }
        //规则3.3: wildcard is ##targetNamespace or ##local
        else {
            // Against a wildcard without ##other, each flag set here must also be set on the
            // wildcard, ##other must not be set here, and every explicit namespace must appear in
            // the wildcard's list.
            if ((this.allowLocal && !wildcard.allowLocal) ||
                    (this.allowTargetNamespace && !wildcard.allowTargetNamespace)) {
                //not ok
                return false;
            }
            if (this.allowOther) {
                //not ok
                return false;
            }
            for (int i = 0; i < this.namespaces.size(); i++) {
                if (!wildcard.namespaces.contains(this.namespaces.get(i))) {
                    //not ok
                    return false;
                }
            }

        }
        //ok
        return true;
    }
}
