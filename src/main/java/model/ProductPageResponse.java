/*
 * Product list answer, paged, with each page's number and the total page count.
 */
package model;

import java.util.List;

public class ProductPageResponse extends BaseResponse2 {
	public List<ProductPage> data;

	public static class ProductPage {
		public int page_id;
		public int total_page;
		public List<ProductItem> product_list;
	}
}
