package com.dream.xo.cloud.wheelview;

/**
 * The city list answer: provinces, each with its cities, each with its regions.
 */
public class CityData {
	public int status;
	/**
	 * Any of the arrays may be null. CityPicker treats null like empty.
	 */
	public Province[] provinces;

	public static class Province {
		public int id;
		public String name;
		public City[] cities;
	}

	public static class City {
		public int id;
		public String name;
		public Region[] regions;
	}

	public static class Region {
		public int id;
		public String name;
	}
}
