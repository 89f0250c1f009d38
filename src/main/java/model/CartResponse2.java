/*
 * Cart count answer; the count arrives inside a list element.
 */
package model;

import java.util.List;

public class CartResponse2 extends BaseResponse2 {
	public List<CartCount> data;

	public static class CartCount {
		public long count;
	}
}
