/*
 * Product summary for lists: id, name and image.
 */
package model;

public class ProductItem {
	public int product_id;
	public String product_name;
	public String product_img;
}
