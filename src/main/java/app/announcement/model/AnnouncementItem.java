package app.announcement.model;

import android.view.View;
import android.widget.ImageView;

/**
 * Plain holder for one announcement row. Fields start at rank 0, empty title and summary, level 2;
 * view, image view and link start null until set.
 */
public class AnnouncementItem {
		private int rank = 0;
		private String title = "";
		private String summary = "";
		/**
		 * Defaults to 2 when setLevel is never called.
		 */
		private int level = 2;
		private View view;
		private ImageView imageView;
		private int position;
		/**
		 * Stays null until setLink is called, unlike title and summary.
		 */
		private String link;
		/**
		 * Block-ID:getView
		 * 說明:Get the item's view
		 */
		public View getView(){
			return view;
		}
		
		/**
		 * Block-ID:setView
		 * 說明:Set the item's view
		 */
		public void setView(View view){
			this.view = view;
		}
		/**
		 * Block-ID:getImageView
		 * 說明:Get the item's image view
		 */
		public ImageView getImageView(){
			return imageView;
		}
		
		/**
		 * Block-ID:setImageView
		 * 說明:Set the item's image view
		 */
		public void setImageView(ImageView imageView){
			this.imageView = imageView;
		}
		
		/**
		 * Block-ID:setPosition
		 * 說明:Set the position of the item
		 */
		public void setPosition(int position){
			this.position = position;
		}
		
		/**
		 * Block-ID:getPosition
		 * 說明:Get the position of the item
		 */
		public int getPosition(){
			return position;
		}
		
		/**
		 * Block-ID:setLink
		 * 說明:Set the url address of the item
		 */
		public void setLink(String link){
			this.link = link;
		}
		
		/**
		 * Block-ID:getLink
		 * 說明:Get the url address of the item
		 */
		public String getLink(){
			return link;
		}
		
		/**
		 * Block-ID:setTitle
		 * 說明:Set the title text of the item
		 */
		public void setTitle(String title){
			this.title = title;
		}
		
		/**
		 * Block-ID:setSummary
		 * 說明:Set the summary text of the item
		 */
		public void setSummary(String summary){
			this.summary = summary;
		}
		
		/**
		 * Block-ID:setLevel
		 * 說明:Set the layer level of the item
		 */
		public void setLevel(int level){
			this.level = level;
		}
		
		/**
		 * Block-ID:getTitle
		 * 說明:Get the title text of the item
		 */
		public String getTitle(){
			return title;
		}
		
		/**
		 * Block-ID:getSummary
		 * 說明:Get the summary text of the item
		 */
		public String getSummary(){
			return summary;
		}
		
		/**
		 * Block-ID:getLevel
		 * 說明:Get the layer level of the item
		 */
		public int getLevel(){
			return level;
		}
}
