package model;

import java.util.List;

public class ProductPrice {
	/** MD5 of "product_id|style_id|fabric detail ids|property detail ids", ids sorted and comma-joined. */
	public String md5_key;
	public int price_id;
	public double price;
	public List<ProductListItem> img_list;
}
