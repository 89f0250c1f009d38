/*
 * A chosen fabric and its detail option within a cart row.
 */
package model;

public class CartFabric {
	public int fabric_id;
	public String fabric_name;
	public long fabric_details_id;
	public String fabric_details_name;
}
