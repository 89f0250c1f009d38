/*
 * A product with the styles it can be ordered in.
 */
package model;

import java.util.List;

public class ProductDetail {
	public int product_id;
	public String product_name;
	public String product_img;
	public List<ProductStyle> style_list;
}
