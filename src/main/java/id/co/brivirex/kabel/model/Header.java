/*
 * Carries one saved list between DatabaseHandler and the screen: a new header is built with the
 * empty constructor and setTitle, while the five-argument constructor fills every field from a
 * stored row.
 */
package id.co.brivirex.kabel.model;

/**
 * One saved list: a row of the Header table. Every field is text, as the cursor reads it.
 */
public class Header {

	/**field**/
	private String idHeader;
	private String title;
	/**
	 * The tests expect "1" on a header just added; getAllHeader skips a header set to "0", yet
	 * getHeaderCount still counts it.
	 */
	private String isActive;
	private String isDelete;
	/**
	 * Shown beside the title in the list chooser.
	 */
	private String date;

	/**constructor**/
	public Header() {
	}

	public Header(String idHeader, String title, String isActive, String isDelete, String date) {
		this.idHeader = idHeader;
		this.title = title;
		this.isActive = isActive;
		this.isDelete = isDelete;
		this.date = date;
	}

	/**getter & setter**/
	public String getIdHeader() {
		return idHeader;
	}

	public void setIdHeader(String idHeader) {
		this.idHeader = idHeader;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
