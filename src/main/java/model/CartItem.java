package model;

import java.util.List;

/**
 * A cart row: kept on the device (DbUtils entity, keyed by atime) and sent by the server.
 */
public class CartItem {
	public int id;
	public long atime;
	public long cart_id;
	public int product_id;
	public int style_id;
	public int price_id;
	public int buy_num;
	public int edit_num;
	public double style_price;
	public double buy_price;
	public String product_img;
	public String product_name;
	public String buy_img;
	public String style_name;
	public String fabricjson;
	public String propertyjson;
	/**
	 * Comma-joined detail ids, as in "1,4" in the tests.
	 */
	public String fabric_details_ids;
	public String property_details_ids;
	public List<CartFabric> fabric_list;
	public List<CartProperty> property_list;
}
