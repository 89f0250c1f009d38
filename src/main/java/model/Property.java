/*
 * A property with its selectable details, each held in a CartProperty.
 */
package model;

import java.util.List;

public class Property {
	public int property_id;
	public String property_name;
	public List<CartProperty> property_details_list;
}
