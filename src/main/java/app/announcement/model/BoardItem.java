package app.announcement.model;

/**
 * Plain holder for one board entry. Name, type and url start empty rather than null, so string
 * calls on them never hit null before a setter runs.
 */
public class BoardItem {
	private int boardId;
	private String boardName = "";
	private int order;
	/**
	 * Matched without case against "Browser", "Webview" and "Nextpage" by BoardClickListener to
	 * choose the click action.
	 */
	private String type = "";
	private int parentId;
	private String url = "";
	
	/**
	 * Block-ID:getBoardId
	 * 說明:Get the item's id
	 */
	public int getBoardId(){
		return boardId;
	}
	
	/**
	 * Block-ID:setBoardId
	 * 說明:Set the item's id
	 */
	public void setBoardId(int boardId){
		this.boardId = boardId;
	}
	
	/**
	 * Block-ID:setBoardName
	 * 說明:Set the item's name
	 */
	public void setBoardName(String boardName){
		this.boardName = boardName;
	}
	
	/**
	 * Block-ID:getOrder
	 * 說明:Get the item's order
	 */
	public int getOrder(){
		return order;
	}
	
	/**
	 * Block-ID:setOrder
	 * 說明:Set the item's order
	 */
	public void setOrder(int order){
		this.order = order;
	}
	
	/**
	 * Block-ID:setType
	 * 說明:Set the item's type
	 */
	public void setType(String type){
		this.type = type;
	}
	
	/**
	 * Block-ID:getParentId
	 * 說明:Get the item's parent id
	 */
	public int getParentId(){
		return parentId;
	}
	
	/**
	 * Block-ID:setParentId
	 * 說明:Set the item's parent id
	 */
	public void setParentId(int parentId){
		this.parentId = parentId;
	}
	
	/**
	 * Block-ID:setUrl
	 * 說明:Set the item's url
	 */
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * Block-ID:getBoardName
	 * 說明:Get the item's name
	 */
	public String getBoardName(){
		return boardName;
	}
	
	/**
	 * Block-ID:getType
	 * 說明:Get the item's type
	 */
	public String getType(){
		return type;
	}
	
	/**
	 * Block-ID:getUrl
	 * 說明:Get the item's url
	 */
	public String getUrl(){
		return url;
	}
}
