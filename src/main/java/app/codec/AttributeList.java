package app.codec;

import java.util.Arrays;

/**
 * List of attributes of an element.
 *<p>
 * Note that all access by index is 0-based.
 */
public final class AttributeList
{
    /**
     * Shared pool used to intern non-empty namespace values read with arrayBased set, so later
     * code can compare those values by reference.
     */
    protected static final StringInterner stringPool = new StringInterner('\0');
    
    /** 
     * Number of namespace attributes in the list
     */
    protected int nsCount;
    /**
     * Array of {@link #nsCount} namespace attributes.
     */
    protected QNameParts[] nsAttributes;

    /**
     * List of non-namespace attributes.
     * Valid range is [0, {@link #count}[.
     */
    protected QNameParts[] attributes;

    /**
     * Number of physical attributes in {@link #attributes};
     */
    protected int count;

    /**
     * Number of attributes in {@link #attributes} when namespaces
     * were last resolved.
     */
    protected int processedCount;

    /**
     * Simple internal flag, used to make sure the default namespace
     * declaration is only added once per element.
     */
    protected boolean nsReturned = false;

    /**
     * TextBuffer that contains values of all Attributes stored. The
     * only thing we need to keep track of is the offset of each value.
     * Values are contiguous, so the end of a value is the start of
     * the next one.
     */
    protected TextBuffer valueBuffer = null;

    /**
     * TextBuffer that contains the values of namespace declarations.
     */
    private final TextBuffer nameBuffer = new TextBuffer(6);

    /**
     * Hash area used for detecting duplicate attributes and for
     * looking up attributes by name
     */
    protected int[] hashTable = null;
    /**
     * Index of the end part (following hash area) of the hash table
     */
    protected int hashEnd;

    /**
     * Currently used size of the {@link #hashTable}
     */
    protected int hashSize;

    /**
     * Constants needed for pre-normalization (ID attribute detection)
     */
    final String idName, xmlNamespace;

    /**
     * Index of ID typed attribute if any, -1 for none, -2 if ID attributes
     * are not tracked.
     */
    protected int idIndex;

    /**
     * Max number of attributes we allow; including real and namespace attributes.
     */
    protected int maxAttrs;

    /**
     * Attribute limit value taken from the configuration.
     */
    protected int attrLimit;

    /*
    ///////////////////////////////////////////////
    // Life-cycle
    ///////////////////////////////////////////////
     */

    protected AttributeList(BufferPool cfg, boolean ns)
    {
        // clear() only resets idIndex when it is 0 or more, so -2 stays for the whole life of this
        // list.
        idIndex = cfg.isXmlIdEnabled() ? -1 : -2; // -1: no ID attribute yet, -2: not tracked
        // In namespace mode the ID attribute is local name "id" with prefix "xml"; otherwise it is
        // the full name "xml:id" with a null prefix.
        if (ns) {
            xmlNamespace = "xml";
            idName = "id";
        } else {
            xmlNamespace = null;
            idName = "xml:id";
        }
        // Bounds count plus nsCount, but it is only checked when one of the attribute arrays has
        // to grow.
        maxAttrs = cfg.getMaxAttributes();
        attrLimit = cfg.getAttributeLimit();
    }

    /**
     * Will check for duplicate attributes; returns null if a duplicate
     * was found, otherwise the (possibly grown) hash array, with the
     * hash stored at <code>hashEnd</code>.
     */
    private int[] checkDuplicate(String prefix, String uri, int[] hash, int end, int hashEnd,
                                 int attrHash, int hashSize)
    {
        // The attribute at index end is the one already in the primary slot. It is a duplicate
        // when its namespaceUri is the same reference as uri and its boundPrefix equals prefix
        // (both null also matches).
        final QNameParts[] attrs = attributes;
        QNameParts attr = attrs[end];
        /* Hashed attributes must also match the namespace, so that
         * needs to be compared as well
         */
        if (attr.namespaceUri == uri) {
            // How about prefix?
            String p = attr.boundPrefix;
            if (p == prefix || (p != null && p.equals(prefix))) { // dup found
                return null;
            }
        }

        // No obvious dup for the first probe; how about subsequent one(s)?
        if ((hashEnd + 1) >= hash.length) {
            hash = (int[]) ArrayUtils3.growArray(hash);
        }
        // The overflow area holds (hash, attribute index) pairs from hashSize up to hashEnd. An
        // equal hash is only a candidate until the fields are compared.
        for (int ix = hashSize; ix < hashEnd; ix += 2) {
            if (hash[ix] == attrHash) {
                int attrIx = hash[ix+1];
                attr = attrs[attrIx];
                if (attr.namespaceUri == uri) {
                    String p = attr.boundPrefix;
                    if (p == prefix || (p != null && p.equals(prefix))) { // dup found
                        return null;
                    }
                }
            }
        }
        // Only the hash is written here. The caller stores the attribute index at hashEnd + 1 and
        // moves its end forward by 2.
        hash[hashEnd] = attrHash;
        return hash;
    }

    /**
     * Arrays are created lazily and then kept, so clear() can reuse them for the next element.
     */
    private void ensureCapacity()
    {
        if (attributes == null) {
            attributes = new QNameParts[8];
        }
        if (valueBuffer == null) {
            valueBuffer = new TextBuffer(12);
        }
    }

    /**
     * Calculate the offset of start of value for attribute at given index.
     * If there is no attribute at the index, will return total length of
     * values; has to be used for calculating length of the last attribute
     * value.
     */
    private int valueOffset(int index)
    {
        // Values are stored back to back, so value i spans [valueOffset(i), valueOffset(i+1)).
        // With "ab" then "cde" the offsets are 0 and 2 and the length is 5, so the second value
        // spans [2,5).
        if (index < count) {
            return attributes[index].localNameOffset;
        }
        return valueBuffer.getLength();
    }

    private void throwIndexError(int index)
    {
        throw new IllegalArgumentException("Invalid index "+index+"; current element has only "+count+" attributes");
    }

    public final void resolveValue(int index)
    {
        // There is no index check here. The stored value is replaced only when the normalizer
        // returns non-null.
        final String value = ValueNormalizer.normalize(valueBuffer.getChars(), valueOffset(index), valueOffset(index+1));
        if (value != null) {
            attributes[index].setLocalName(value);
        }
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API, generic
    ///////////////////////////////////////////////////////////////////////
    */

    /**
     * Method for accessing the namespace URI of specified attribute.
     *
     * @return URI of the attribute at specified index, or null if it
     *    has none.
     */
    public final String getURI(int index)
    {
        if (index < 0 || index >= count) {
            throwIndexError(index);
        }
        // resolveNamespaces and addAttribute store the namespace URI in boundPrefix, which is why
        // it is returned here.
        return attributes[index].boundPrefix;
    }

    /**
     * Returns the number of attributes in this list
     *  not counting namespace attributes
     */
    public final int getLength() { return count; }

    protected final int getNamespaceCount() { return nsCount; }

    /**
     * Method for accessing the name of the specified attribute.
     *
     * @return Name of specified attribute, if the index is valid.
     *    If not, an exception is thrown.
     */
    public final String getQName(int index)
    {
        if (index < 0 || index >= count) {
            throwIndexError(index);
        }
        return attributes[index].namespaceUri;
    }

    /**
     * Method for finding the value of an attribute.
     *
     * @param nsURI URI of the namespace for attribute
     * @param localName Local name of the attribute
     *
     * @return Value of the attribute if found; null otherwise
     */
    public final String findAttribute(String nsURI, String localName)
    {
        final int hashSize = this.hashSize;
        // hashSize is 0 when resolveNamespaces saw no attributes, so there is nothing to look up.
        if (hashSize == 0) {
            return null;
        }
        // localName must not be null
        int hash = localName.hashCode();

        if (nsURI != null) {
            // An empty URI counts as no namespace, which matches addAttribute: both skip the XOR
            // so their hashes agree.
            if (nsURI.length() > 0) {
                hash ^= nsURI.hashCode();
            } else {
                nsURI = null;
            }
        }
        // hashSize is a power of two

        int slot = hash & (hashSize - 1);
        // The mask only selects a slot because hashSize is a power of two. With hashSize 8 and
        // hash 0x2B the slot is 3.
        int ql = hashTable[slot];

        /* Primary slots hold the attribute index plus one; 0 means empty.
         */
        if (ql == 0) { // empty slot; can leave right away, no match
            return null;
        }
        int first = ql - 1;
        QNameParts attr = attributes[first];
        if (attr.matches(nsURI, localName)) {
            // we first match index attr, so return right away
            return getValue(first);
        }
        int end = hashEnd;
        // Nope, need to look for other possibilities
        for (int i = hashSize; i < end; i += 2) {
            // An equal hash does not prove a match, so matches() confirms it before the value is
            // returned.
            if ((hashTable[i] == hash)) { // found a match; need to verify
                int ix = hashTable[i+1];
                attr = attributes[ix];
                if (attr.matches(nsURI, localName)) {
                    return getValue(ix);
                }
            }
        }

        return null;
    }

    /**
     * Method for accessing value of specified attribute.
     *
     * @param index Index of the attribute to return
     *
     * @return Value of the specified attribute
     */
    public final String getValue(int index)
    {
        if (index < 0 || index >= count) {
            throwIndexError(index);
        }
        // The whole buffer is turned into a String on each call, and the value is then cut out of
        // it.
        final String rawValue = valueBuffer.getString();
        final QNameParts[] attrs = attributes;
        QNameParts attr = attrs[index];
        int nextAttr = index+1;
        // The last attribute has no following start offset, so its value runs to the end of the
        // buffer.
        if (nextAttr < count) {
            return attr.extractLocalName(rawValue, attrs[nextAttr].localNameOffset);
        }
        return attr.getLocalName(rawValue);
    }

    /**
     * Method for constructing and adding a new attribute
     * to this list.
     *
     * @param name Element name of the new attribute
     * @param uri Attribute URI
     * @param prefix Attribute prefix
     * @param value Attribute value
     *
     * @return Index of the new attribute, or -1 if it is a duplicate
     */
    public final int addAttribute(String name, String uri, String prefix, String value)
        throws ParseException2
    {
        // First let's make sure the offsets are fine:
        int index = count;
        // The first attribute of an element resets the hash area to four empty primary slots, with
        // the overflow area starting at index 4.
        if (index <= 0) {
            hashEnd = 4;
            hashSize = 4;
            if (hashTable == null || hashTable.length < 4) {
                hashTable = new int[4 + 1];
            }
            // The table may still hold entries from the previous element, so the primary slots
            // must be zeroed.
            hashTable[3] = 0;
            hashTable[2] = 0;
            hashTable[1] = 0;
            hashTable[0] = 0;
            ensureCapacity();
        }

        // Then, need to store the hash
        int hash = name.hashCode();
        // Hashing here must match findAttribute: the name hash, XORed with the URI hash only for a
        // non-empty URI.
        if (uri != null && uri.length() > 0) {
            hash ^= uri.hashCode();
        }
        int slotIx = hash & (hashSize - 1);
        int ql = hashTable[slotIx];

        if (ql == 0) { // no collision for primary slot
            // The stored value is index + 1 so that 0 can mean an empty slot.
            hashTable[slotIx] = index+1;
        } else { // must add to secondary area
            // This is the index of the attribute that already occupies the primary slot.
            slotIx = ql-1;

            // And all dups are to be stored via indirection
            int[] newHash = checkDuplicate(uri, name, hashTable, slotIx,
                                                hashEnd, hash, hashSize);
            // -1 is returned before addAttributeSlot runs, so a duplicate leaves count and the
            // value buffer unchanged.
            if (newHash == null) { // duplicate, signal it
                return -1;
            }
            // hash was stored at hashEnd, index goes right after it
            newHash[hashEnd + 1] = index;
            hashTable = newHash;
            // Each overflow entry takes two ints: the hash and the attribute index.
            hashEnd += 2;
        }

        // addAttributeSlot increments count, so the new attribute sits at count - 1.
        TextBuffer valueB = addAttributeSlot(prefix, name);

        // And then specific value to set
        QNameParts curr = attributes[count-1];
        // The URI goes into boundPrefix, the field that getURI returns.
        curr.boundPrefix = uri;
        curr.setLocalName(value);

        return count-1;
    }

    /**
     * Method called by scanner, to give buffer to use for holding the
     * value; will be done for all attributes.
     *
     * @return The TextBuffer into which the value of the new attribute
     *    is to be appended.
     */
    public final TextBuffer addAttributeSlot(String prefix, String localName)
        throws ParseException2
    {
        int offset;

        // The first attribute always starts at offset 0 and is never checked against the limit.
        if (count == 0) {
            if (attributes == null) {
                ensureCapacity();
            }
            // Slot 0 gets a new object each time, while later slots are reused through reset().
            attributes[0] = new QNameParts(prefix, localName, 0);
        } else {
            // A new value starts where the buffer currently ends, so the caller must append each
            // value before the next slot is added.
            offset = valueBuffer.getLength();
            if (count >= attributes.length) {
                // The limit is checked only when the array is full. Any count below the current
                // capacity passes unchecked.
                if ((count+nsCount) >= maxAttrs) {
                    throw new ParseException2("Attribute limit ("+maxAttrs+") exceeded");
                }
                attributes = (QNameParts[]) ArrayUtils3.growArray(attributes);
            }
            QNameParts curr = attributes[count];
            if (curr == null) {
                attributes[count] = new QNameParts(prefix, localName, offset);
            } else {
                curr.reset(prefix, localName, offset);
            }
        }

        ++count; // need to increase for next one
        // This is a reference comparison against idName and xmlNamespace. If several attributes
        // match, the last one wins.
        if ((localName == idName) && (prefix == xmlNamespace) && (idIndex != -2)) {
            idIndex = count-1;
        }
        return valueBuffer;
    }

    /**
     * Method called to get namespace declaration attribute at given index,
     * with its value set.
     */ 
    protected final QNameParts getNamespaceAttr(int index, boolean arrayBased)
    {
        QNameParts attr = nsAttributes[index];
        // This holds all namespace values together; the one at index is cut out by offsets below.
        String prefix = nameBuffer.getString();
        if (nsCount != 0) {
            int nextXx = index+1;
            // The value ends where the next declaration starts, or at the end of the buffer for
            // the last one.
            prefix = (nextXx < nsCount) ?
                attr.extractLocalName(prefix, nsAttributes[nextXx].localNameOffset)
                : attr.getLocalName(prefix);
        }
        // Intern non-empty values, for equality comparison
        if (arrayBased && (prefix.length() > 0)) {
            // Empty values are left as they are; only non-empty ones are interned when arrayBased
            // is set.
            prefix = stringPool.findOrAddString(prefix);
        }

        // The resolved value is stored in boundPrefix for the caller to read.
        attr.boundPrefix = prefix;

        return attr;
    }

    /**
     * Binds attribute prefixes to namespace URIs and rebuilds the hash
     * area, reporting unbound prefixes and duplicate attributes.
     *
     * @return Index of the ID attribute, -1 if none, -2 if not tracked
     */
    public final int resolveNamespaces(ElementWriter rep,
                                       StringVector ns)
        throws ParseException2
    {
        // Remember how many attributes get resolved:
        int aix = (processedCount = count);
        // With no attributes the hash area is marked empty, so findAttribute returns null at once.
        if (aix <= 0) { // no attributes
            hashSize = hashEnd = 0;
            return idIndex;
        }
        // Bind attribute prefixes to namespace URIs
        for (int i = 0; i < aix; ++i) {
            QNameParts att = attributes[i];
            // The comparison with "xml" below is by reference, so only that same String instance
            // gets the fixed binding.
            String prefix = att.prefix;
            // Any prefix?
            if (prefix == null) { // nope
                ; // often happens
            } else if (prefix == "xml") { // yup
                /* Special prefix; always bound to the fixed namespace.
                 */
                att.boundPrefix = "http://www.w3.org/XML/1998/namespace";
            } else {
                // Normal case; may be bound or not
                String ns2 = ns.findValue(prefix);
                // If reportError returns, the attribute is still bound to null and processing goes
                // on.
                if (ns2 == null) {
                    // hasn't been bound!
                    rep.setAttribute(ErrorMessages.UNBOUND_ATTRIBUTE_PREFIX, prefix, att.namespaceUri);
                }
                // Need to bind it to Attribute as well:
                att.boundPrefix = ns2;
            }
        }

        // Then let's (re)construct the attribute hash area
        int[] hash = hashTable;
        int hashSize;
        { // First, size: smallest power of two, at least 4, with 25% slack
            // Sizing example: 10 attributes give sz = 12 and hashSize 16; 3 attributes give sz = 3
            // and the minimum of 4.
            int sz = (aix >> 2) + aix; // 25% slack
            for (hashSize = 4; hashSize < sz; hashSize += hashSize) { }
            this.hashSize = hashSize;
        }

        { // grow or clear?
            // asize is hashSize plus a sixteenth; for 16 that is 17. checkDuplicate grows the
            // array when overflow needs more room.
            int asize = hashSize + (hashSize >> 4);
            if (hash == null || hash.length < asize) {
                hash = new int[asize];
            } else { // for now, can just clear it:
                // Only the primary slots are cleared. The overflow area is rewritten from hashSize
                // onward as entries are added.
                Arrays.fill(hash, 0, hashSize, 0);
            }
        }

        final int mask = hashSize-1;
        int lastHashIndex = hashSize;

        for (int i = 0; i < aix; ++i) {
            QNameParts att = attributes[i];
            String key = att.namespaceUri;
            // namespaceUri must be non-null here. A null boundPrefix adds nothing to the hash.
            int hashCode = key.hashCode();
            String pf = att.boundPrefix;
            if (pf != null) {
                hashCode ^= pf.hashCode();
            }

            int ix1 = hashCode & mask;
            int val = hash[ix1];
            if (val == 0) { // primary slot is free
                hash[ix1] = i+1;
            } else { // collision; need to check for duplicates

                int first = val-1;
                key = att.boundPrefix;

                int[] newHash = checkDuplicate(key, att.namespaceUri, hash, first, lastHashIndex, hashCode, hashSize);
                // null means dup found
                if (newHash == null) {
                    // The report names the earlier attribute that holds the primary slot.
                    rep.writeText("Duplicate attribute '"+getName(first)+"'.");
                } else {
                    hash = newHash;
                    // hash was stored at lastHashIndex, index goes right after it
                    ++lastHashIndex;
                    // The hash went in at lastHashIndex, so the index follows it and the end moves
                    // forward by two in total.
                    hash[lastHashIndex++] = i;
                }
            }
        }
        // This records where the overflow area ends, for findAttribute and later addAttribute
        // calls.
        hashEnd = lastHashIndex;
        hashTable = hash;
        return idIndex;
    }

    /**
     * Method for accessing the qualified name object of the attribute.
     *
     * @return Name of specified attribute, if the index is valid.
     *    If not, an exception is thrown.
     */
    public final EmailAddress getName(int index)
    {
        if (index < 0 || index >= count) {
            throwIndexError(index);
        }
        return attributes[index].toQName();
    }

    /**
     * Method for accessing prefix of the specified attribute.
     *
     * @return Prefix of the attribute at specified index; null if the
     *    attribute has no prefix.
     */
    public final String getPrefix(int index)
    {
        if (index < 0 || index >= count) {
            throwIndexError(index);
        }
        return attributes[index].prefix;
    }

    /**
     * Method for constructing and adding a new namespace declaration
     * to this list.
     *<p>
     * A <code>null</code> prefix stands for the default namespace.
     *
     * @param prefix Prefix for which the binding is added
     *
     * @return Buffer to append the namespace URI to; null if the prefix
     *    has already been declared
     */
    public final TextBuffer addNamespaceAttr(String prefix)
        throws ParseException2
    {
        int ix = nsCount;
        // The first declaration needs no duplicate check and starts at offset 0 in nameBuffer.
        if (ix == 0) {
            if (nsAttributes == null) {
                nsAttributes = new QNameParts[6];
            }
            nsAttributes[0] = new QNameParts(null, prefix, 0);
        } else {
            // The null (default) prefix skips this check; addDefaultNamespace guards it once per
            // element instead.
            if (prefix != null) {
                for (int i = 0; i < ix; ++i) {
                    // This is a reference comparison, so only identical String instances are
                    // detected as duplicates.
                    if (prefix == nsAttributes[i].namespaceUri) {
                        // null tells the caller the prefix is already declared; nsCount is not
                        // changed.
                        return null;
                    }
                }
            }
            QNameParts[] old = nsAttributes;
            if (ix >= old.length) { // no space left
                // The limit counts both plain and namespace attributes.
                if ((count+nsCount) >= maxAttrs) {
                    throw new ParseException2("Attribute limit ("+maxAttrs+") exceeded");
                }
                nsAttributes = (QNameParts[]) ArrayUtils3.growArray(old);
            }
            // The new value starts at the current end of nameBuffer.
            int vlen = nameBuffer.getLength();
            QNameParts curr = nsAttributes[ix];
            if (curr == null) {
                nsAttributes[ix] = new QNameParts(null, prefix, vlen);
            } else {
                curr.reset(null, prefix, vlen);
            }
        }
        ++nsCount;
        return nameBuffer;
    }

    /**
     * @param index Index of the attribute which value to resolve
     * @param resolver Entity resolver to use for resolving possible entity
     *   references contained
     */
    protected final void processValue(int index, ResolverBase resolver)
        throws ParseException2
    {
        QNameParts attr = attributes[index];
        // The resolver decodes the raw slice of this value. A non-null result replaces the stored
        // value.
        final String value = resolver.validateAttributeChars(attr.namespaceUri, attr.boundPrefix, attr.prefix,
                                        valueBuffer.getChars(),
                                        valueOffset(index), valueOffset(index+1));
        if (value != null) {
            attr.setLocalName(value);
        }
    }

    /*
    ///////////////////////////////////////////////
    // Public API, cleanup, removal
    ///////////////////////////////////////////////
     */

    /**
     * Resets the list so that it can be used for the next element.
     */
    public final void clear()
    {
        // Each buffer is reset only if it was used, and nsReturned is cleared together with the
        // namespace declarations.
        if (nsCount > 0) {
            nameBuffer.reset();
            nsReturned = false;
            nsCount = 0;
        }
        // The hash table is not cleared here; addAttribute resets it when the first attribute of
        // the next element arrives.
        if (count > 0) {
            valueBuffer.reset();
            count = 0;
            // Only a found ID (index 0 or more) goes back to -1, so -2 (not tracked) is kept.
            if (idIndex >= 0) { // indexed attributes
                idIndex = -1;
            }
        }
    }

    /**
     * Adds the default namespace declaration; only once per element.
     *
     * @return Buffer to append the namespace URI to; null if already added
     */
    public final TextBuffer addDefaultNamespace()
        throws ParseException2
    {
        // The flag keeps a second default declaration on the same element from being added.
        if (nsReturned) {
            return null;
        }
        nsReturned = true;
        return addNamespaceAttr(null);
    }    
}
