/*
 * Visits document nodes and writes them as HTML through an HtmlStyleWriter, which the private
 * constructors build around an XML stream writer. A listener set before onBegin receives a fresh
 * name map, which later turns indexed names into renderer names. When metafile options are
 * enabled, resource nodes are rendered into a separate in-memory page; otherwise they go to the
 * base handler. Content and long nodes go straight to the delegate's current writer.
 */
package app.codec;

public final class Rasterizer extends ElementHandler
{
    private ScopedElementWriter listener;
    private ResourceNameMap pending;
    private HtmlStyleWriter renderer;

    public Rasterizer(DataStream stream, RenderOptions options)
            throws Exception
    {
        // The writer's encoding is wrapped by NumericEntityEncoder before any output is produced.
        this(new XmlStreamWriter(stream, NumericEntityEncoder.addEncoder(options.getEncoding()), options.isPrettyPrint()), options);
    }

    /**
     * Takes effect only if set before onBegin runs; otherwise no name map exists and indexed names
     * are ignored.
     */
    public final void setListener(ScopedElementWriter listener)
    {
        this.listener = listener;
    }

    /**
     * 开始解析
     */
    @Override
    protected final void onBegin()
    {
        if (this.listener != null)
        {
            ResourceNameMap pending = new ResourceNameMap();
            this.pending = pending;
            this.listener.accept(pending);
        }
    }

    @Override
    public final void endVisit(IndexedName2 l)
    {
        ResourceNameMap pending = this.pending;
        if (pending != null)
        {
            this.renderer.setName(pending.nameAt(l.getIndex()));
        }
    }

    private Rasterizer(XmlStreamWriter xmlStreamWriter, RenderOptions options)
    {
        this(new HtmlStyleWriter(xmlStreamWriter, options));
    }


    private Rasterizer(HtmlStyleWriter renderer)
    {
        super(renderer, new HtmlDocumentWriter2(renderer));
        this.renderer = renderer;
    }


    @Override
    public final void endVisit(ResourceNode node)
            throws Exception
    {
        // 启用时将资源节点渲染到单独的页面
        if (this.renderer.getOptions().getMetafileOptions().isEnabled())
        {
            long start = node.getStart();
            // length is used twice: it goes to writeShapeDiv with start, and it is unpacked into
            // the page dimension, whose first number is its low 32 bits read as a float.
            long length = node.getLength();
            MemoryStream buffer = new MemoryStream();

            ElementHandler page = this.renderer.processPage(buffer);

            // 缩放比例
            PageDimension dimension = new PageDimension(
                    Float.intBitsToFloat((int) node.getLength())
                    , PackedPoints.highFloat(node.getLength()));

            // 生成样式
            StyledNode style = new StyledNode();

            page.openDocument();

            // 设置缩放
            page.endVisit(dimension);

            // 设置样式
            page.endVisit(style);

            // resolve receives the page and this handler's scope, and a non-null result is
            // attached as a child instead of writing the buffered shape.
            ResourceNode one = node.resolve(page, getScope());

            // 设置样式
            page.beginVisit(style);

            page.finishVisit();

            page.closeDocument();

            // The index the page reached after closeDocument becomes this handler's current index.
            int elements = page.getState().getCurrentIndex();

            // 复制内容到结束目标
            this.getState().setCurrentIndex(elements);

            if (one != null)
            {
                this.getDelegate().getCurrentWriter().getOrCreateChild(one);
            }
            else
            {
                // 从缓冲区开头写出图形
                buffer.setPosition(0L);
                // This path casts the current writer to HtmlDocumentWriter and passes it the
                // rewound buffer together with the node's start and length.
                HtmlDocumentWriter htmlDocumentWriter = (HtmlDocumentWriter) this.getDelegate().getCurrentWriter();

                htmlDocumentWriter.writeShapeDiv(buffer, start, length, true);
            }
        }
        else
        {
            super.endVisit(node);
        }
    }

    @Override
    public final void endVisit(ContentStream stream)
            throws Exception
    {
        // 获取内容直接添加
        this.getDelegate().getCurrentWriter().visitContent(stream);
    }

    @Override
    public final void endVisit(LongNode node)
            throws Exception
    {
        this.getDelegate().getCurrentWriter().visitLong(node);
    }

}
