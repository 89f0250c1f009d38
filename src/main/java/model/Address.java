/*
 * One saved address in an address list answer, with fields named as in its JSON.
 */
package model;

public class Address {
	public int user_addr_id;
	public int is_default;
	public int province_id;
	public int city_id;
	public int region_id;
	public String user_name;
	public String user_phone;
	public String province_name;
	public String city_name;
	public String region_name;
	public String user_addr;
	public String zip_code;
}
