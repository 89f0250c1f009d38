/*
 * Order list answer: each page's orders and the last order id.
 */
package model;

import java.util.List;

public class OrderListResponse extends BaseResponse2 {
	public List<OrderPage> data;

	public static class OrderPage {
		public long last_order_id;
		public List<Order> order_list;
	}
}
