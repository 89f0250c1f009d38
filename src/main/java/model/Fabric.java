/*
 * A fabric with its selectable details, each held in a CartFabric.
 */
package model;

import java.util.List;

public class Fabric {
	public int fabric_id;
	public String fabric_name;
	public List<CartFabric> fabric_details_list;
}
