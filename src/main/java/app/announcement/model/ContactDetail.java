package app.announcement.model;

/**
 * Plain holder for one contact detail. Every string field starts empty rather than null and
 * rowNumber starts at 0.
 */
public class ContactDetail {
	private String name = "";
	private String description = "";
	private String category = "";
	private String status = "";
	private String owner = "";
	private String region = "";
	private String notes = "";
	/**
	 * Only stored and returned here; nothing in this class orders or checks it.
	 */
	private int rowNumber; 
	
	/**
	 * Block-ID:getStatus
	 * 說明:Get the contact detail's status
	 */
	public String getStatus(){
		return status;
	}
	
	/**
	 * Block-ID:setRowNumber
	 * 說明:Set the contact detail's row number
	 */
	public void setRowNumber(int rowNumber){
		this.rowNumber = rowNumber;
	}
	/**
	 * Block-ID:setStatus
	 * 說明:Set the contact detail's status
	 */
	public void setStatus(String status){
		this.status = status;
	}
	
	/**
	 * Block-ID:getRowNumber
	 * 說明:Get the contact detail's row number
	 */
	public int getRowNumber(){
		return rowNumber;
	}
	
	/**
	 * Block-ID:setOwner
	 * 說明:Set the contact detail's owner
	 */
	public void setOwner(String owner){
		this.owner = owner;
	}
	
	/**
	 * Block-ID:getOwner
	 * 說明:Get the contact detail's owner
	 */
	public String getOwner(){
		return owner;
	}
	
	/**
	 * Block-ID:setRegion
	 * 說明:Set the contact detail's region
	 */
	public void setRegion(String region){
		this.region = region;
	}
	
	/**
	 * Block-ID:getRegion
	 * 說明:Get the contact detail's region
	 */
	public String getRegion(){
		return region;
	}
	
	/**
	 * Block-ID:setNotes
	 * 說明:Set the contact detail's notes
	 */
	public void setNotes(String notes){
		this.notes = notes;
	}
	
	/**
	 * Block-ID:getNotes
	 * 說明:Get the contact detail's notes
	 */
	public String getNotes(){
		return notes;
	}
	
	/**
	 * Block-ID:setName
	 * 說明:Set the contact detail's name
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Block-ID:getName
	 * 說明:Get the contact detail's name
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Block-ID:setDescription
	 * 說明:Set the contact detail's description
	 */
	public void setDescription(String description){
		this.description = description;
	}
	
	/**
	 * Block-ID:getDescription
	 * 說明:Get the contact detail's description
	 */
	public String getDescription(){
		return description;
	}
	
	/**
	 * Block-ID:setCategory
	 * 說明:Set the contact detail's category
	 */
	public void setCategory(String category){
		this.category = category;
	}
	
	/**
	 * Block-ID:getCategory
	 * 說明:Get the contact detail's category
	 */
	public String getCategory(){
		return category;
	}
}
