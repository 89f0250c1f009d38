/*
 * A chosen property and its detail option within a cart row.
 */
package model;

public class CartProperty {
	public int property_id;
	public String property_name;
	public long property_details_id;
	public String property_details_name;
}
