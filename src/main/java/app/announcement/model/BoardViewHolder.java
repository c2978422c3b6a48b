/*
 * Bundles a name with the RelativeLayout and ImageView that show it; all three are set once by the
 * constructor and only read back afterwards, since the class has no setters.
 */
package app.announcement.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BoardViewHolder {
	private String name = "";
	private RelativeLayout layout = null;
	private ImageView imageView = null;
	
	public BoardViewHolder(String name, RelativeLayout layout,ImageView imageView){
		this.name = name;
		this.layout = layout;
		this.imageView = imageView;
	}
	
	/**
	 * Block-ID:getImageView
	 * 說明:Get ImageView
	 */
	public ImageView getImageView(){
		return imageView;
	}
	
	/**
	 * Block-ID:getLayout
	 * 說明:Get RelativeLayout
	 */
	public RelativeLayout getLayout(){
		return layout;
	}
	
	/**
	 * Block-ID:getName
	 * 說明:Get name
	 */
	public String getName(){
		return name;
	}
}
