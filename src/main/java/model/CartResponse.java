/*
 * Cart list answer: the status, then the cart rows.
 */
package model;

import java.util.List;

public class CartResponse extends BaseResponse2 {
	public List<CartItem> data;
}
