/*
 * Maps the two bookmark indexes to enum constants.
 */
package app.login.dialog;

public enum ToolListBookmark {
	
	TOOLLIST_BOOKMARK1(0),
	TOOLLIST_BOOKMARK2(1);

	private int bookmarkIndex = 0;
	ToolListBookmark(int bookmarkIndex)
	{
		this.bookmarkIndex = bookmarkIndex;

	}
	
	/**
	 * Returns the constant for index 0 or 1 and null for any other index, such as 2 or -1; the
	 * lookup does not read the stored bookmarkIndex field.
	 */
	public static ToolListBookmark fromIndex(int bookmarkIndex)
	{
		switch(bookmarkIndex)
		{
		case 0:
			return ToolListBookmark.TOOLLIST_BOOKMARK1;
		case 1:
			return ToolListBookmark.TOOLLIST_BOOKMARK2;

		}
		return null;
	}
	
}
