package talnotia.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One settings row: its title, the value shown, and the range ChooseValue offers for it. Rows
 * whose values are codes keep each code's label in Hm.
 */
public class Option
{
	private int RequestCode;
	private int MaxValue;
	private int MinValue;
	private int Step;
	private String CurValue;
	private int ResValue;
	private String Title;
	private Map<Integer, String> Hm = new HashMap<Integer, String>();

	public int getRequestCode() {
		return RequestCode;
	}

	public void setRequestCode(int requestCode) {
		RequestCode = requestCode;
	}

	public int getMaxValue() {
		return MaxValue;
	}

	public void setMaxValue(int maxValue) {
		MaxValue = maxValue;
	}

	public int getMinValue() {
		return MinValue;
	}

	public void setMinValue(int minValue) {
		MinValue = minValue;
	}

	public int getStep() {
		return Step;
	}

	public void setStep(int step) {
		Step = step;
	}

	public String getCurValue() {
		return CurValue;
	}

	public void setCurValue(String curValue) {
		CurValue = curValue;
	}

	public int getResValue() {
		return ResValue;
	}

	public void setResValue(int resValue) {
		ResValue = resValue;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public Map<Integer, String> getHm() {
		return Hm;
	}
}
