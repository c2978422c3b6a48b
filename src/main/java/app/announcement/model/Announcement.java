package app.announcement.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable holder for one announcement. Strings start empty and ints at -1; the two bitmaps
 * start null.
 * <p>
 * AldaTiaClient.toolListItems holds one of these per tool-list bookmark (tab); the bookmark's
 * parts are kept in these fields: ID = groupId, Status = priority, Type (the tab name, e.g.
 * "Banner") = category, Bookmark (the tab title the fragments show) = content,
 * Memo = author, WebViewURL = source, Logdate = sender, PicUrlRelease = date, PicUrlPressed =
 * subtitle, the release (normal) image = image and the pressed (selected) image = thumbnail.
 */
public class Announcement implements Serializable{
	/**
	 * -1 stands for no group until setGroupId is called.
	 */
	private int groupId = -1;
	private String category = "";
	private String date = "";
	private String subtitle = "";
	/**
	 * -1 stands for no priority until setPriority is called.
	 */
	private int priority = -1;
	private String source = "";
	private String author = "";
	private String content = "";
	private String sender = "";
	/**
	 * Bitmap does not implement Serializable, so serializing an instance with a non-null image or
	 * thumbnail fails.
	 */
	private Bitmap image = null;
	private Bitmap thumbnail = null;
	
	/**
	 * Block-ID:getThumbnail
	 * 說明:Get image thumbnail
	 */
	public Bitmap getThumbnail(){
		return thumbnail;
	}
	
	/**
	 * Block-ID:setGroupId
	 * 說明:Set the item's group id
	 */
	public void setGroupId(int groupId){
		this.groupId = groupId;
	}
	
	/**
	 * Block-ID:setThumbnail
	 * 說明:Set image thumbnail
	 */
	public void setThumbnail(Bitmap thumbnail){
		this.thumbnail = thumbnail;
	}
	
	/**
	 * Block-ID:setAuthor
	 * 說明:Set the item's author
	 */
	public void setAuthor(String author){
		this.author = author;
	}
	/**
	 * Block-ID:getImage
	 * 說明:Get the item's image
	 */
	public Bitmap getImage(){
		return image;
	}
	
	/**
	 * Block-ID:setPriority
	 * 說明:Set the item's priority
	 */
	public void setPriority(int priority){
		this.priority = priority;
	}
	
	/**
	 * Block-ID:setImage
	 * 說明:Set the item image
	 */
	public void setImage(Bitmap image){
		this.image = image;
	}
	
	/**
	 * Block-ID:setSource
	 * 說明:Set the item's source
	 */
	public void setSource(String source){
		this.source = source;
	}
	
	/**
	 * Block-ID:getSubtitle
	 * 說明:Get the item's subtitle
	 */
	public String getSubtitle(){
		return subtitle;
	}
	
	/**
	 * Block-ID:setSubtitle
	 * 說明:Set the item's subtitle
	 */
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	
	/**
	 * Block-ID:getDate
	 * 說明:Get the item's date
	 */
	public String getDate(){
		return date;
	}
	
	/**
	 * Block-ID:setDate
	 * 說明:Set the item's date
	 */
	public void setDate(String date){
		this.date = date;
	}
	
	/**
	 * Block-ID:getCategory
	 * 說明:Get the item's category
	 */
	public String getCategory(){
		return category;
	}
	
	/**
	 * Block-ID:setCategory
	 * 說明:Set the item's category
	 */
	public void setCategory(String category){
		this.category = category;
	}
	
	/**
	 * Block-ID:getContent
	 * 說明:Get the item's content
	 */
	public String getContent(){
		return content;
	}
	
	/**
	 * Block-ID:setContent
	 * 說明:Set the item's content
	 */
	public void setContent(String content){
		this.content = content;
	}
	
	/**
	 * Block-ID:setSender
	 * 說明:Set the item's sender
	 */
	public void setSender(String sender){
		this.sender = sender;
	}
}
