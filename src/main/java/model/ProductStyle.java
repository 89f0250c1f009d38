/*
 * A style's price, its fabrics and properties, and a price entry for each combination.
 */
package model;

import java.util.List;

public class ProductStyle {
	public int style_id;
	public String style_name;
	public double style_price;
	public List<Fabric> fabric_list;
	public List<Property> property_list;
	public List<ProductPrice> price_list;
}
