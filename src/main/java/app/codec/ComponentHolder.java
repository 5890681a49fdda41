/*
 * Bundles an encoder, its writer options and three helpers built from them, so each helper can
 * reach the rest through one object.
 */
package app.codec;

final class ComponentHolder 
{
    private XlEncoder owner;
    private WriterOptions2 config;
    private PaintWriter2 stateHelper;
    private FontMapper bufferHelper;
    private FontResourceManager callbackHelper;
    
    ComponentHolder(XlEncoder owner, WriterOptions2 config) 
    {
        this.owner = owner;
        this.config = config;
        // PaintWriter2 receives this holder while bufferHelper and callbackHelper are still null.
        this.stateHelper = new PaintWriter2(this);
        this.bufferHelper = new FontMapper(config.getFontMap());
        this.callbackHelper = new FontResourceManager(this);
    }

    final PaintWriter2 getStateHelper() 
    {
        return stateHelper;
    }

    final FontResourceManager getCallbackHelper() 
    {
        return callbackHelper;
    }

    final FontMapper getBufferHelper() 
    {
        return bufferHelper;
    }

    final XlEncoder getOwner()
    {
        return owner;
    }

    final void reportError(int lineId, String message)
    {
        // Each report carries the fixed code 13 along with the line id.
        config.getLogger().report(lineId, 13, message);
    }

    final WriterOptions2 getConfig()
    {
        return config;
    }
}
