/*
 * An order with its status, and its products held as cart rows.
 */
package model;

import java.util.List;

public class Order {
	public long order_id;
	/** Seconds since 1970. */
	public long create_time;
	public int status_id;
	public String status_name;
	public List<CartItem> product_list;
}
