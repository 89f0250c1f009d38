/*
 * Product detail answer: the status, then the product details.
 */
package model;

import java.util.List;

public class ProductDetailResponse extends BaseResponse2 {
	public List<ProductDetail> data;
}
