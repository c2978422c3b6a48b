package app.announcement.model;

/**
 * Plain holder for a ranked summary. Title, body and footer start empty; rank starts at 0.
 */
public class AnnouncementSummary {
	private int rank;
	private String title = "";
	private String body = "";
	private String footer = "";
	/**
	 * Block-ID:getRank
	 * 說明:Get the item's rank
	 */
	public int getRank(){
		return rank;
	}
	
	/**
	 * Block-ID:setRank
	 * 說明:Set the item's rank
	 */
	public void setRank(int rank){
		this.rank = rank;
	}
	
	/**
	 * Block-ID:setTitle
	 * 說明:Set the item's title
	 */
	public void setTitle(String title){
		this.title = title;
	}
	
	/**
	 * Block-ID:getTitle
	 * 說明:Get the item's title
	 */
	public String getTitle(){
		return title;
	}
	
	/**
	 * Block-ID:setBody
	 * 說明:Set the item's body
	 */
	public void setBody(String body){
		this.body = body;
	}
	
	/**
	 * Block-ID:getBody
	 * 說明:Get the item's body
	 */
	public String getBody(){
		return body;
	}
	
	/**
	 * Block-ID:setFooter
	 * 說明:Set the item's footer
	 */
	public void setFooter(String footer){
		this.footer = footer;
	}
	
	/**
	 * Block-ID:getFooter
	 * 說明:Get the item's footer
	 */
	public String getFooter(){
		return footer;
	}
}
