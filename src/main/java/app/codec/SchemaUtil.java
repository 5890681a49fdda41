/*
 * Helpers used while reading an XML Schema. Small parsers turn attribute strings into codes (form
 * default, wildcard mode, block flags), into qualified names and into whitespace-separated tokens,
 * and a table recognises built-in type names. processAttributes walks a component's attribute
 * list, expands attribute group references, flushes each attribute against the Schema context and
 * files it in a KeyedRegistry through registerNamedItem, whose duplicate rules decide which entry
 * wins.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SchemaUtil
{
    /**
     * return true if the namespace element is not reserved wildcard.
     */
    public static boolean isNotReservedWildcard(String ns)
    {
        // Namespace tokens starting with ## (such as ##other) count as reserved; a null ns throws
        // NullPointerException.
        return !ns.startsWith("##");
    }

    /**
     * 检查是否是内置类型.
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean isBuiltInType(PdfName tref)
    {
        if (tref == null)
        {
            return false;
        }

        // A match needs both the local name and the namespace from getFallback. Four names are
        // accepted in the XPath datatypes namespace, the listed types in the XML Schema namespace,
        // and nothing elsewhere, so string in the XML Schema namespace is true but string in the
        // XPath namespace is false.
        String type = tref.getValue();

        String ns = tref.getFallback();

        if ("http://www.w3.org/2003/11/xpath-datatypes".equals(ns))
        {
            return "anyAtomicType".equals(type)
                   || "untypedAtomic".equals(type)
                   || "dayTimeDuration".equals(type)
                   || "yearMonthDuration".equals(type);
        }
        else if ("http://www.w3.org/2001/XMLSchema".equals(ns))
        {
            return "anySimpleType".equals(type)
                   || "duration".equals(type)
                   || "dateTime".equals(type)
                   || "time".equals(type)
                   || "date".equals(type)
                   || "gYearMonth".equals(type)
                   || "gYear".equals(type)
                   || "gMonthDay".equals(type)
                   || "gDay".equals(type)
                   || "gMonth".equals(type)
                   || "boolean".equals(type)
                   || "base64Binary".equals(type)
                   || "hexBinary".equals(type)
                   || "float".equals(type)
                   || "double".equals(type)
                   || "anyURI".equals(type)
                   || "QName".equals(type)
                   || "NOTATION".equals(type)
                   || "string".equals(type)
                   || "normalizedString".equals(type)
                   || "token".equals(type)
                   || "language".equals(type)
                   || "Name".equals(type)
                   || "NCName".equals(type)
                   || "ID".equals(type)
                   || "IDREF".equals(type)
                   || "IDREFS".equals(type)
                   || "ENTITY".equals(type)
                   || "ENTITIES".equals(type)
                   || "NMTOKEN".equals(type)
                   || "NMTOKENS".equals(type)
                   || "decimal".equals(type)
                   || "integer".equals(type)
                   || "nonPositiveInteger".equals(type)
                   || "negativeInteger".equals(type)
                   || "nonNegativeInteger".equals(type)
                   || "unsignedLong".equals(type)
                   || "unsignedInt".equals(type)
                   || "unsignedShort".equals(type)
                   || "unsignedByte".equals(type)
                   || "positiveInteger".equals(type)
                   || "long".equals(type)
                   || "int".equals(type)
                   || "short".equals(type)
                   || "byte".equals(type);
        }
        else
        {
            return false;
        }
    }

    /**
     * Copy XML attributes.
     *
     * @param reader        xml reader
     * @param target        item receiving the attributes.
     */
    static void copyAttributes(XmlStreamReader reader, PdfWriterBase target)
    {
        /**
         * copy attributes
         */
        for (int i = 0; i < reader.getAttributeCount(); i++)
        {
            // Each attribute is stored under its name, through putOnce, with the value returned by
            // getAttributeValue.
            target.putOnce(reader.getAttributeName(i), reader.getAttributeValue(i));
        }
    }

    /**
     * 拆分词组, 返回被空白字符分割的所有词组.
     */
    @SuppressWarnings("ObjectAllocationInLoop")
    public static String[] splitWhitespace(String string)
    {
        // Null or empty input gives an empty array, not null.
        if (string == null || "".equals(string))
        {
            return new String[0];
        }

        // The list is made only once a token is found; whitespc is true between tokens, and start
        // marks where the current token began.
        ArrayList<String> list     = null;
        boolean           whitespc = true;
        int               start    = 0;
        int               len;

        for (int i = 0; i < string.length(); i++)
        {
            char ch = string.charAt(i);

            // Only tab, LF, CR and space separate tokens, so other Unicode spaces stay inside a
            // token.
            if (ch == '\t' || ch == '\n' || ch == '\r' || ch == ' ')
            {
                len = i - start;

                // A token is emitted at the first separator after it; runs of separators add
                // nothing, so no empty tokens appear.
                if (!whitespc)
                {
                    whitespc = true;

                    if (list == null)
                    {
                        list = new ArrayList<>();
                    }

                    list.add(string.substring(start, len + start));
                }
            }
            else
            {
                if (whitespc)
                {
                    whitespc = false;
                    start = i;
                }
            }
        }

        // An open token that began at index 0 means no separator was ever seen, so the input is
        // returned whole: abc gives [abc].
        if (!whitespc && start == 0)
        {
            return new String[]{string};
        }

        // The last token has no separator after it and is added here: for " a b", a is added at
        // index 2 and b is added here from index 3.
        if (!whitespc && start < string.length())
        {
            if (list == null)
            {
                list = new ArrayList<>();
            }

            list.add(start != 0 ? string.substring(start) : string);
        }

        // Input made only of separators, such as two spaces, leaves list null and gives an empty
        // array.
        if (list == null)
        {
            return new String[0];
        }

        return list.toArray(new String[list.size()]);
    }


    /**
     * 添加一个flag.
     */
    private static int addFlag(int struct, int flag)
    {
        // Every derivation flag (substitution 1 to union 16, and #all) is allowed here.
        int i = 255;

        // The first check rejects 0 and anything outside the low eight bits; the second rejects a
        // bit already set, so addFlag(2, 2) throws while addFlag(1, 4) returns 5.
        if ((i & flag) == 0)
        {
            throw new IllegalArgumentException(flag + " is not allowed in this attribute.");
        }
        else if ((struct & flag) != 0)
        {
            throw new IllegalArgumentException(flag
                                               + " is already specified in this attribute.");
        }
        else
        {
            return struct | flag;
        }
    }

    /**
     * 解析`formDefault`属性.
     */
    public static int parseFormDefault(String xs)
    {
        // Case and surrounding spaces are ignored; none and any unknown text both map to 0,
        // qualified to 1 and unqualified to 2.
        xs = xs.toLowerCase().trim();

        if ("none".equals(xs))
        {
            return 0;
        }
        else if ("qualified".equals(xs))
        {
            return 1;
        }
        else if ("unqualified".equals(xs))
        {
            return 2;
        }
        else
        {
            return 0;
        }
    }

    /**
     * 解析wildcard mode.
     */
    public static int parseWildcardMode(String mode)
    {
        // Case and spaces are ignored; skip, lax and strict map to 1, 2 and 3, while none and
        // unknown text give 0.
        mode = mode.trim().toUpperCase();

        if ("NONE".equals(mode))
        {
            return 0;
        }
        else if ("SKIP".equals(mode))
        {
            return 1;
        }
        else if ("LAX".equals(mode))
        {
            return 2;
        }
        else if ("STRICT".equals(mode))
        {
            return 3;
        }
        else
        {
            return 0;
        }
    }

    /**
     * 读取一个限定名称.
     */
    public static PdfName readQName(XmlStreamReader reader, int index)
    {
        // The value "prefix:local" names a local part in the namespace bound to the prefix; a
        // value without a prefix takes the default namespace.
        String value  = reader.getAttributeValue(index);
        // For xs:string the local part is string and the URI bound to xs is looked up; for :x
        // index2 is 0, so the empty prefix is looked up.
        int index2 = value.indexOf(":");
        String local  = index2 >= 0 ? value.substring(index2 + 1) : value;
        String uri    = reader.getNamespaceURI(index2 > 0 ? value.substring(0, index2) : "");
        return new PdfName(local, uri);
    }

    /**
     * 注册一个ID.
     */
    public static void registerId(String id, PdfWriterBase item, Map<String, PdfWriterBase> idBox)
    {
        // A null, invalid or already registered id returns without touching idBox, so the first
        // item registered under an id keeps it.
        if (id == null)
        {
            return;
        }
        else if (!XmlCharUtil.isValidId(id))
        {
            String errMsg = id + " is not a valid id attribute";
            return;
        }
        else if (idBox.containsKey(id))
        {
            String errMsg = "Duplicate id attribute " + id;
            return;
        }

        idBox.put(id, item);
    }

    /**
     * 获取某个type.
     */
    public static Class getClassOrString(@SuppressWarnings("NullableProblems") BaseTypeInfo type)
    {
        if (type == null)
        {
            return String.class;
        }
        else
        {
            return type.getJavaClass();
        }
    }

    /**
     * 处理attribute.
     *
     * @return the accumulated result of processing the attributes.
     */
    public static int processAttributes(@SuppressWarnings("NullableProblems") KeyedRegistry nameMap,
            Schema context, ComponentList attributes,
            PdfWriterBase parent,
            AnyAttributeDecl[] _anyAttr, ComplexTypeDefinition baseType, boolean check)
            throws Exception
    {
        // length sums the flush results of attribute groups and attributes; wildcard flushes
        // through parent are not added.
        int length = 0;

        // Holds the qualified names of attributes listed directly, used to spot repeats among
        // them.
        List<PdfName> attrNames = new ArrayList<>();

        for (PdfWriterBase object : attributes)
        {
            // Each entry is handled as a group reference, as a SchemaAttribute, or, when parent is
            // set, as an AnyAttributeDecl wildcard; other entries with a null parent are passed
            // over.
            ReferenceItem ag = null;

            if (object instanceof ReferenceItem)
            {
                ag = (ReferenceItem)object;
            }

            if (ag != null)
            {
                // A reference identical (==) to the base type's PdfName resolves to the base type
                // itself. Otherwise the context lookup decides, and groups that are not found are
                // skipped.
                ComplexTypeDefinition
                        attrGroup =
                        baseType != null && ag.getReference() == baseType.getQName()
                        ? baseType
                        : context.findAttributeGroup(ag.getReference());

                // A group that is not found is skipped and adds nothing.
                if (attrGroup == null)
                {
                    if (!context.isUnresolved())
                    {
                        String message =
                                "Referenced attribute group " + ag.getReference()
                                + " was not found : the corresponding schema.";
                    }

                    continue;
                }

                // 防止属性组递归
                else if (attrGroup.abstractFlag)
                {
                    // A group already marked is being flushed higher up this call chain, so
                    // expanding it again would recurse without end; it is skipped.
                    String message =
                            "Attribute group recursion was found: " + ag.getReference();
                    continue;
                }

                try
                {
                    // The mark is set before flush so that nested references back to this group
                    // take the recursion branch. The finally block clears it even when flush
                    // throws, so later references expand normally.
                    attrGroup.abstractFlag = true;

                    length += attrGroup.flush(context);
                }
                finally
                {
                    attrGroup.abstractFlag = false;
                }

                // _anyAttr is a one-element out parameter; a group's wildcard is copied into it
                // only when parent is null.
                if (attrGroup.getAttributeWildcard() != null)
                {
                    if (parent == null)
                    {
                        _anyAttr[0] = attrGroup.getAttributeWildcard();
                    }
                }

                // Every member of the group's content model is cast to SchemaAttribute, so any
                // other member type throws ClassCastException.
                for (PdfWriterBase inside : attrGroup.getContentModel().values())
                {
                    SchemaAttribute eitem = (SchemaAttribute)inside;

                    // The key is the ref when it is set and not the EMPTY instance (compared by
                    // identity), otherwise the qualified name. With check on, an entry is
                    // registered only when the registry lacks an equal attribute under that key.
                    // If the ref already holds an equal one, the qualified name is tried instead.
                    if (eitem.getRef() != null && eitem.getRef() != PdfName.EMPTY &&
                        (!check || !attributesEqual(eitem, (SchemaAttribute)nameMap.get(eitem.getRef()))))
                    {
                        registerNamedItem(nameMap, eitem, eitem.getRef());
                    }
                    else if (!check ||
                             !attributesEqual(eitem, (SchemaAttribute)nameMap.get(eitem.getQualifiedName())))
                    {
                        registerNamedItem(nameMap, eitem, eitem.getQualifiedName());
                    }
                }
            }
            else
            {
                SchemaAttribute ai = (SchemaAttribute)
                        (object instanceof SchemaAttribute ? object : null);

                if (ai != null)
                {
                    length += ai.flush(context);

                    // 检查属性是否相同
                    if (attrNames.contains(ai.getQualifiedName()))
                    {
                        // A repeated qualified name does not stop processing; the attribute is
                        // still added to attrNames and registered.
                        StringUtils4.format("Duplicate attributes was found for '{0}'", ai.getQualifiedName());
                    }

                    attrNames.add(ai.getQualifiedName());

                    if (ai.getRef() != null && ai.getRef() != PdfName.EMPTY &&
                        (!check || !attributesEqual(ai, (SchemaAttribute)nameMap.get(ai.getRef()))))
                    {
                        registerNamedItem(nameMap, ai, ai.getRef());
                    }
                    else if (!check ||
                             !attributesEqual(ai, (SchemaAttribute)
                                     nameMap.get(ai.getQualifiedName())))
                    {
                        registerNamedItem(nameMap, ai, ai.getQualifiedName());
                    }
                }
                else if (parent != null)
                {
                    // Any other entry is taken as the wildcard, and then parent is flushed; that
                    // flush result is not counted in length.
                    _anyAttr[0] = (AnyAttributeDecl)object;

                    parent.flush(context);
                }
            }
        }

        return length;
    }

    // attribute 是否相等.
    private static boolean attributesEqual(SchemaAttribute att1, SchemaAttribute att2)
    {
        // Two attributes match only when both exist, share root type, form and effective use by
        // ==, and have equal default and fixed value text. A null on either side gives false,
        // which makes the check in processAttributes register the attribute.
        return (att1 != null && att2 != null)
               && (att1.getRootType() == att2.getRootType())
               && (att1.getForm() == att2.getForm())
               && (att1.getEffectiveUse() == att2.getEffectiveUse())
               && (att1.getDefaultValueText().equals(att2.getDefaultValueText()) &&
                   att1.fixedValueString.equals(att2.fixedValueString));
    }

    /**
     * 解析flag.
     */
    public static int parseBlockFlags(String value)
    {
        try
        {
            // Text holding #all beside other words returns 255 at once, as with #all extension;
            // #all alone goes through the loop, where addFlag(0, 255) also gives 255.
            if (value.indexOf("#all") != -1 && !"#all".equals(value.trim()))
            {
                return 255;
            }
            else
            {
                String[] list   = splitWhitespace(value);
                String   cache  = "";
                int      _struct   = 0;

                // Known words are ORed in, so extension restriction gives 2 | 4 = 6. Unknown words
                // go into cache and leave the result unchanged, and empty input gives 0.
                for (String s1 : list)
                {
                    if ("".equals(s1))
                    {
                        _struct = addFlag(_struct, 0);
                    }
                    else if ("#all".equals(s1))
                    {
                        _struct = addFlag(_struct, 255);
                    }
                    else if ("substitution".equals(s1))
                    {
                        _struct = addFlag(_struct, 1);
                    }
                    else if ("extension".equals(s1))
                    {
                        _struct = addFlag(_struct, 2);
                    }
                    else if ("restriction".equals(s1))
                    {
                        _struct = addFlag(_struct, 4);
                    }
                    else if ("list".equals(s1))
                    {
                        _struct = addFlag(_struct, 8);
                    }
                    else if ("union".equals(s1))
                    {
                        _struct = addFlag(_struct, 16);
                    }
                    else
                    {
                        cache = cache + s1 + " ";
                    }
                }

                return _struct;
            }
        }
        catch (Exception e)
        {
            // addFlag throws on a repeated word such as list list, and that failure turns into
            // 256, a value outside the 0 to 255 flag range.
            return 256;
        }
    }

    /**
     * 注册一个命名项.
     */
    public static void registerNamedItem(@SuppressWarnings("NullableProblems") KeyedRegistry nameMap,
                       PdfWriterBase item, PdfName name)
    {
        // The outcome depends on which side is enabled. An enabled newcomer replaces the entry, a
        // disabled newcomer beside an enabled entry leaves the map unchanged, and when neither is
        // enabled nothing happens.
        if (nameMap.contains(name))
        {
            if (item.isEnabled())
            {
                // An enabled newcomer without a target is owned by the entry it replaces; one with
                // a target prints a message and still replaces it.
                if (item.getTarget() != null)
                {
                    // 注册时出现重复的项目, 输出错误信息.
                    System.err.println(StringUtils4.format("Named item {0} was already contained in the schema object table.", name));
                }
                else
                {
                    item.setOwner(nameMap.get(name));
                }

                nameMap.putEntry(name, item);
            }
            else if (nameMap.get(name).isEnabled())
            {
                // Here the stored entry stays; if it has no target it takes the newcomer as owner,
                // otherwise a message is printed.
                if (nameMap.get(name).getTarget() != null)
                {
                    // 注册时出现重复的项目, 输出错误信息.
                    System.err.println(StringUtils4.format("Named item {0} was already contained in the schema object table.", name));
                }
                else
                {
                    nameMap.get(name).setOwner(item);
                }
            }
        }
        else
        {
            nameMap.putEntry(name, item);
        }
    }
}
