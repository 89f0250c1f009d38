package model;

/**
 * One picture of a product price: shown on the detail page and listed on its second page.
 */
public class ProductListItem {
	public String img_3d;
}
