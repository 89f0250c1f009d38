/*
 * Three NumberPickers fed from a CityData province array, where each wheel's choices depend on the
 * wheel to its left. setData fills the province wheel and cascades down through fillCities and
 * fillRegions. Turning a wheel refills the wheels to its right, starting at index 0. The getters
 * read the current province, city and region through the wheel values and return 0 or an empty
 * string when a level has no entries.
 */
package com.dream.xo.cloud.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Three wheels side by side: province, its cities, and the chosen city's regions. */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker regionPicker;
	private CityData.Province[] provinces;

	public CityPicker(Context context) {
		super(context);
		init();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		provincePicker = addPicker();
		cityPicker = addPicker();
		regionPicker = addPicker();
	}

	private NumberPicker addPicker() {
		NumberPicker picker = new NumberPicker(getContext());
		// The names are chosen by turning the wheel, not typed.
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		// Width 0 with weight 1 gives each wheel a third of the row.
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public void setData(CityData.Province[] provinces, int provinceIndex, int cityIndex, int regionIndex) {
		this.provinces = provinces;
		// A null array is treated as empty.
		int n = provinces == null ? 0 : provinces.length;
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = provinces[i].name;
		}
		fill(provincePicker, names, provinceIndex);
		fillCities(cityIndex, regionIndex);
	}

	private void fillCities(int cityIndex, int regionIndex) {
		CityData.Province p = province();
		int n = p == null || p.cities == null ? 0 : p.cities.length;
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = p.cities[i].name;
		}
		fill(cityPicker, names, cityIndex);
		fillRegions(regionIndex);
	}

	private void fillRegions(int regionIndex) {
		CityData.City c = city();
		int n = c == null || c.regions == null ? 0 : c.regions.length;
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = c.regions[i].name;
		}
		fill(regionPicker, names, regionIndex);
	}

	/** An empty wheel shows one blank entry. */
	private static void fill(NumberPicker picker, String[] names, int index) {
		if (names.length == 0) {
			// A picker needs at least one value, so an empty list becomes the range 0..0 with a
			// blank name.
			names = new String[] { "" };
		}
		// NumberPicker checks the displayed values against the range, so they go before it changes.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		// An index outside the names falls back to 0: index 5 with three names selects the first.
		picker.setValue(index >= 0 && index < names.length ? index : 0);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == provincePicker) {
			// A new province resets its city and region to their first entries.
			fillCities(0, 0);
		} else if (picker == cityPicker) {
			fillRegions(0);
		}
	}

	private CityData.Province province() {
		// The length check covers the blank entry: with no provinces the wheel sits at 0, but
		// there is nothing to index.
		return provinces == null || provinces.length == 0 ? null : provinces[provincePicker.getValue()];
	}

	private CityData.City city() {
		CityData.Province p = province();
		return p == null || p.cities == null || p.cities.length == 0 ? null : p.cities[cityPicker.getValue()];
	}

	private CityData.Region region() {
		CityData.City c = city();
		return c == null || c.regions == null || c.regions.length == 0 ? null : c.regions[regionPicker.getValue()];
	}

	/**
	 * In the getters below, 0 and "" stand for a level with no entry.
	 */
	public int getProvinceId() {
		return province() == null ? 0 : province().id;
	}

	public int getCityId() {
		return city() == null ? 0 : city().id;
	}

	public int getRegionId() {
		return region() == null ? 0 : region().id;
	}

	public String getProvinceName() {
		return province() == null ? "" : province().name;
	}

	public String getCityName() {
		return city() == null ? "" : city().name;
	}

	public String getRegionName() {
		return region() == null ? "" : region().name;
	}
}
