/*
 * Address list answer: the ret and msg status, then the addresses.
 */
package model;

import java.util.List;

public class AddressListResponse extends BaseResponse2 {
	public List<Address> data;
}
