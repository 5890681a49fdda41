package app.codec;

public final class NamedItem extends BaseOptions implements StringAccessor{
	
	private String name;
	
	private String alias;
	
	private int rank;
	
	private ParseState owner;
	
	private ObjectVisitor2 handler;

	public NamedItem(ResourceProvider provider){
		this.rank = 95;
		this.owner = new ParseState(provider);
	}
	
	@Override
	public final String getText(){
		return this.name;
	}
	
	@Override
	public final void setText(final String text){
		this.name = text;
	}
	
	public final void setHandler(ObjectVisitor2 listener){
		this.handler = listener;
	}
	
	@Override
	public final void setAlias(final String alias){
		this.alias = alias;
	}
	
	@Override
	public final String getAlias(){
		return this.alias;
	}
	
	/**
	 * Returns the handler, falling back to the shared default one.
	 */
	public final ObjectVisitor2 getHandler(){
		if(this.handler == null){ 
			this.handler = NoOpListener.INSTANCE;
		}
		return this.handler;
	}
	
	public final ParseState getOwner(){
		return this.owner;
	}
	
	/**
	 * @param rank A value between 0 and 100.
	 */
	public final void setRank(final int rank){
		if(rank < 0 || rank > 100){
			throw new IllegalArgumentException("value");
		}
		this.rank = rank;
	}
	
	public final int getRank(){
		return this.rank;
	}
	
	public final void setOwner(final ParseState state){
		this.owner = state;
	}
	
}
