// Stand-in for the system settings service's numeric range setting.
package com.elraro.system.data;

public class TCRangeSetData extends TCSetData {
	private int min, max, current;

	public TCRangeSetData() {
		super(SkyConfigType.SKY_CONFIG_RANGE);
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
