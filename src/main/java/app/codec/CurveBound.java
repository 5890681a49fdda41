package app.codec;

/**
 * 持有一个文档节点
 */
public abstract  class CurveBound {
    /**
     * Set only by the constructor. A null node makes getPoint throw NullPointerException.
     */
    private DocumentNode params;

    /**
     * 构造对象
     * @param params 所持有的节点
     */
    protected CurveBound(DocumentNode params){ this.params = params;
    }
    /**
     * 获取节点的上下文
     * @return 节点的上下文
     */
    public final XmlStreamWriter getPoint(){ return this.params.getContext(); }
    /**
     * 获取所持有的节点
     * @return 所持有的节点
     */
    public final DocumentNode  getCurve(){ return this.params; }
}
