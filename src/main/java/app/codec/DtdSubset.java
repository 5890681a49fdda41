/*
 * Holds one parsed DTD subset: general and parameter entity maps, element declarations and
 * notations, with standalone and streaming flags. merge folds another table's declarations into
 * this one's maps and wraps the result in a fresh subset, while isCompatible tests whether this
 * subset's entity-name sets clash with another table's entities. createValidator hands the maps to
 * a streaming or pending scope handler, and read-only lists of elements and general entities are
 * built lazily and cached.
 */
package app.codec;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DtdSubset extends SymbolTable {

	/**
	 * Returned by isResolved; subsets produced by merge always set it false.
	 */
	boolean standalone;
    HashMap<String, EntityDeclaration> generalEntities;

	/**
	 * This set and parameterEntityNames are read only by isCompatible; merged subsets carry null
	 * for both.
	 */
	Set<String> generalEntityNames;

	HashMap<String, EntityDeclaration> parameterEntities;

	Set<String> parameterEntityNames;
    HashMap<String, NamedElement2> elements;

	HashMap<QName, Notation> notations;

	/**
	 * Filled by getTableList on first call and never cleared, so it keeps the elements present at
	 * that moment.
	 */
	transient List<NamedElement2> elementList = null;

	boolean streaming;

	/**
	 * True only if at least one notation reports isExternal; a null map gives false, and it is
	 * computed once in the constructor.
	 */
	boolean hasNotations;

	private DtdSubset(boolean standalone, HashMap<String, EntityDeclaration> generalEntities, Set<String> generalEntityNames,
                      HashMap<String, EntityDeclaration> parameterEntities, Set<String> parameterEntityNames, HashMap<String, NamedElement2> elements,
                      HashMap<QName, Notation> notations, boolean streaming) {
		this.standalone = standalone;
		this.generalEntities = generalEntities;
		this.generalEntityNames = generalEntityNames;
		this.parameterEntities = parameterEntities;
		this.parameterEntityNames = parameterEntityNames;
		this.elements = elements;
		this.notations = notations;
		this.streaming = streaming;
		if (this.notations != null) {
			hasNotations = false;
			Iterator<Notation> nit = notations.values().iterator();
			while (nit.hasNext()) {
				Notation not = nit.next();
				if (not.isExternal()) {
					hasNotations = true;
					break;
				}
			}
		} else
			hasNotations = false;
	}

	public static DtdSubset create(boolean standalone, HashMap<String, EntityDeclaration> generalEntities,
                                   Set<String> generalEntityNames, HashMap<String, EntityDeclaration> parameterEntities, Set<String> parameterEntityNames,
                                   HashMap<String, NamedElement2> elements, HashMap<QName, Notation> notations, boolean streaming) {
		return new DtdSubset(standalone, generalEntities, generalEntityNames, parameterEntities, parameterEntityNames,
                             elements, notations, streaming);
	}

	/**
	 * Adds source entries to target without replacing existing ones: put returns the old value,
	 * which is then put back. Example: target {a=1}, source {a=2, b=3} gives {a=1, b=3}.
	 */
	private static <K, V> void mergeMaps(Map<K, V> target, Map<K, V> source) {
		Map.Entry<K, V> entry;
		K key;
		V oldValue;
		for (Iterator<Map.Entry<K, V>> it = source.entrySet().iterator(); it.hasNext();) {
			entry = it.next();
			key = entry.getKey();
			oldValue = target.put(key, entry.getValue());
			if (oldValue != null)
				target.put(key, oldValue);
		}
	}

	/**
	 * Always throws; the message pairs the new element's name with the earlier one's getSize()
	 * text, and the exception is placed at the new element's getSize().
	 */
	public static void throwDuplicateElement(NamedElement2 old, NamedElement2 el) throws ParseException2 {
		throw new NamedReference(MessageFormat.format(ErrorMessages.DUPLICATE_ELEMENT, el.getName(),
                old.getSize().toString()), el.getSize());
	}

	public static void throwDuplicateNotation(Notation dup, ParseLocator loc) throws ParseException2 {
		throw new NamedReference(MessageFormat.format(ErrorMessages.DUPLICATE_NOTATION, dup.name.toString(),
                dup.origin.toString()), loc);
	}

	/**
	 * Synchronized so one unmodifiable snapshot of the element values is built; a null or empty
	 * map gives the shared empty list.
	 */
	public final synchronized List<NamedElement2> getTableList() {
		if (elementList == null)
			if (elements == null || elements.size() == 0)
				elementList = Collections.emptyList();
			else
				elementList = Collections.unmodifiableList(new ArrayList(elements.values()));
		return elementList;
	}

	/**
	 * Both handler kinds get this subset, its hasNotations flag, notation map and general
	 * entities; only the streaming flag decides which is built.
	 */
	public final ResolverBase createValidator(ReportSink nameScope) throws ParseException2 {
		if (streaming)
			return new StreamingScopeHandler(this, nameScope, hasNotations, notations, generalEntities);
		else
			return new PendingScopeHandler(this, nameScope, hasNotations, notations, generalEntities);
	}

	public final HashMap<QName, Notation> getTypeMap() {
		return notations;
	}

	public final HashMap<String, EntityDeclaration> getParameterEntityMap() {
		return parameterEntities;
	}

	public final HashMap<String, NamedElement2> getNameIndex() {
		return elements;
	}

	public final boolean isResolved() {
		return standalone;
	}

	/**
	 * When this side's map is null or empty the other's map is taken by reference; otherwise
	 * part's entries are written into this subset's own maps, so the receiver is changed too.
	 */
	public final SymbolTable merge(ElementWriter writer, SymbolTable part) throws ParseException2 {
        HashMap<String, EntityDeclaration> targetEntities = generalEntities;
        HashMap<String, EntityDeclaration> sourceEntities = part.getGeneralEntityMap();
		if (targetEntities == null || targetEntities.isEmpty())
			targetEntities = sourceEntities;
		else {
			if (sourceEntities != null && (!sourceEntities.isEmpty()))
				mergeMaps(targetEntities, sourceEntities);
		}
        HashMap<String, NamedElement2> targetElements = elements;

        HashMap<String, NamedElement2> sourceElements = part.getNameIndex();
		if (targetElements == null || targetElements.isEmpty())
			targetElements = sourceElements;
		else {
			if (sourceElements != null && (!sourceElements.isEmpty())) {
				// must examine each element; may be duplicates
				NamedElement2 target, source;
				Map.Entry<String, NamedElement2> entry;
				for (Iterator<Map.Entry<String, NamedElement2>> it = sourceElements.entrySet().iterator(); it.hasNext();) {
					entry = it.next();
					// Any shared element name ends the merge with an exception before mergeMaps
					// runs, so no element from part is added then.
					if (targetElements.containsKey(entry.getKey())) {
						target = targetElements.get(entry.getKey());
						source = entry.getValue();
						throwDuplicateElement(target, source);
					}
				}
				mergeMaps(targetElements, sourceElements);
			}
		}

        HashMap<QName, Notation> notationMap = notations;
        HashMap<QName, Notation> sourceTypes = part.getTypeMap();
		if (notationMap == null || notationMap.isEmpty())
			notationMap = sourceTypes;
		else {
			if (sourceTypes != null && (!sourceTypes.isEmpty())) {
                QName key;
				Map.Entry<QName, Notation> entry;
                Notation target, source;
				for (Iterator<Map.Entry<QName, Notation>> it = sourceTypes.entrySet().iterator(); it.hasNext();) {
					entry = it.next();
					key = entry.getKey();
					source = entry.getValue();
					// New names are added; defined on both sides throws; a definition from part
					// overrides a bare declaration here, a bare declaration from part merges into
					// a definition here, and two bare declarations are reported through writer and
					// skipped.
					target = notationMap.get(key);
					if (target == null) {
						notationMap.put(key, source);
					} else {
						if (source.isDefined()) {
							if (target.isDefined()) {
								throwDuplicateNotation(target, source.origin);
								continue;
							} else {
								target.overrideWith(writer, source, streaming);
							}
						} else {
							if (target.isDefined()) {
								target.mergeWith(writer, source, streaming);
							} else {
								writer.writeElement(target.origin, ErrorMessages.NOTATION_CONFLICT,
										ErrorMessages.NOTATION_DECLARED, source.name.toString(), null);
								continue;
							}
						}
					}
				}
			}
		}

        // Parameter entities and both name sets are passed as null, so isCompatible on the result
        // always returns true.
        return create(false, targetEntities, null, null, null, targetElements, notationMap, streaming);
	}

	public final HashMap<String, EntityDeclaration> getGeneralEntityMap() {
		return generalEntities;
	}
	
	transient volatile List<EntityDeclaration> generalEntityListCache = null;

	public final List<EntityDeclaration> getGeneralEntityList() {
		// Reads the volatile cache once; concurrent first callers may each build a list and the
		// last write stays cached, and later map changes are not reflected.
		List<EntityDeclaration> temp = generalEntityListCache;
		if (temp == null) {
			if (generalEntities == null || generalEntities.size() == 0)
				temp = Collections.emptyList();
			else
				temp = Collections.unmodifiableList(new ArrayList<EntityDeclaration>(generalEntities.values()));
			generalEntityListCache = temp;
		}
		return temp;
	}

	@Override
	public String toString() {
		return "[DTDSubset: " + ((generalEntities == null) ? 0 : generalEntities.size()) + " general entities]";
	}
	
	/**
	 * Returns false when containsAny finds a parameter-entity name of this subset among other's
	 * parameter entities, or a general-entity name among other's general entities; null or empty
	 * sets count as no clash.
	 */
	public final boolean isCompatible(SymbolTable other) {
		boolean result = true;
		if (parameterEntityNames != null && parameterEntityNames.size() > 0) {
            HashMap<String, EntityDeclaration> externalParams = other.getParameterEntityMap();
			if (externalParams != null && externalParams.size() > 0
					&& ArrayUtils3.containsAny(parameterEntityNames, externalParams.keySet()))
				result = false;
		}
		if (generalEntityNames != null && generalEntityNames.size() > 0) {
            HashMap<String, EntityDeclaration> externalGeneral = other.getGeneralEntityMap();
			if (externalGeneral != null && externalGeneral.size() > 0
					&& ArrayUtils3.containsAny(generalEntityNames, externalGeneral.keySet()))
				result = false;
		}
		return result;
	}
}
